/*
 * A placeholder tab that only inflates the stock report layout and has no data or logic.
 */
package watermark.diyalotech.com.watermarkadmin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import watermark.diyalotech.com.watermarkadmin.R;

public class StockReportFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here.
        return inflater.inflate(R.layout.fragment_stock_report,container,false);
    }
}

/*
 * Shows the accounting report screen by inflating its layout as the fragment's view, with no state
 * or logic of its own.
 */
package watermark.diyalotech.com.watermarkadmin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import watermark.diyalotech.com.watermarkadmin.R;

public class AccountingReportFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_accounting_report, container, false);
    }
}

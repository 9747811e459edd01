/*
 * Supplies the analysis report screen as a fragment whose view is just the inflated layout, with
 * no fields or other behaviour.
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

public class AnalysisReportFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with false gives the layout its parent's layout parameters without
        // attaching it; the fragment manager attaches the view later.
        return inflater.inflate(R.layout.fragment_analysis_report, container, false);
    }
}

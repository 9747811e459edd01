package watermark.diyalotech.com.watermarkadmin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import watermark.diyalotech.com.watermarkadmin.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CRMFragment extends Fragment {


    public CRMFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_crm, container, false);
    }

}

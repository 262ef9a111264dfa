/*
 * Shows the view held in MainActivity.mdialog as this fragment's content, returning that same
 * instance instead of inflating a layout.
 */
package com.cyvonor.asad.fv;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FrgDialog extends Fragment {


    public FrgDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return ((MainActivity)getActivity()).mdialog;
    }

}

/*
 * Uses the activity's existing GamePanel as this fragment's view, calling its start() first so a
 * new game or a resume begins as the view is created.
 */
package com.cyvonor.asad.fv;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BlankFragment extends Fragment
{

    public BlankFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((MainActivity) getActivity()).gp.start();
        return ((MainActivity) getActivity()).gp;
    }
}

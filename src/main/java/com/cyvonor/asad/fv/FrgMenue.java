/*
 * Builds the menu screen from its layout and turns clicks into option codes for the host activity.
 * The four buttons send codes 1 to 4 through OnFragmentInteractionListener. The checkbox flips
 * MainActivity.gbSound and starts or pauses the panel's background music. The listener comes from
 * onAttach when the context implements the interface, is cast again from the activity in
 * onCreateView, and is cleared in onDetach.
 */
package com.cyvonor.asad.fv;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

public class FrgMenue extends Fragment implements View.OnClickListener {

    Button btnNG, btnFP, btnLVL, btnCon;
    CheckBox bgsound;
    private OnFragmentInteractionListener mListener;

    public FrgMenue() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_frg_menue, container, false);

        btnNG = (Button) v.findViewById(R.id.btn_ng);
        btnFP = (Button) v.findViewById(R.id.btn_freeplay);
        btnLVL = (Button) v.findViewById(R.id.btn_lvl);
        btnCon = (Button) v.findViewById(R.id.btn_con);
        bgsound = (CheckBox) v.findViewById(R.id.chS);
        // The checkbox mirrors the activity's current sound flag.
        bgsound.setChecked(((MainActivity) getActivity()).gbSound);
        // This cast throws ClassCastException if the activity does not implement the listener.
        mListener=(OnFragmentInteractionListener) getActivity();

        btnFP.setOnClickListener(this);
        btnLVL.setOnClickListener(this);
        btnNG.setOnClickListener(this);
        btnCon.setOnClickListener(this);
        bgsound.setOnClickListener(this);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onClick(View v) {

        // Codes: btn_ng sends 1, btn_lvl 2, btn_freeplay 3, btn_con 4.
        if (v.getId() == btnNG.getId())
            mListener.onFragmentInteraction(1);

        if (v.getId() == btnLVL.getId())
            mListener.onFragmentInteraction(2);

        if (v.getId() == btnFP.getId())
            mListener.onFragmentInteraction(3);

        if (v.getId() == btnCon.getId())
            mListener.onFragmentInteraction(4);

        if (v.getId() == bgsound.getId())
            {
                MainActivity m = (MainActivity) getActivity();
                m.gbSound = !m.gbSound;
                // Music is changed only when a panel exists; with no player yet, StartBGSound
                // creates one and starts it.
                if (m.gp != null)
                {
                    if (GamePanel.mp_bg != null)
                    {
                        if (m.gbSound)
                            m.gp.mp_bg.start();
                        else
                            m.gp.mp_bg.pause();
                    }
                    else
                        m.gp.StartBGSound();

                }
            }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int option);


    }
}

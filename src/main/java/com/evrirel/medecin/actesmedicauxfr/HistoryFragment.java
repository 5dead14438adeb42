/*
 * Lists the saved favorites. onCreateView reads the comma-separated "maliste" string from the
 * MzFAVORITE preferences written by DetailActivity, splits it into entries and shows them through
 * DisplayListCodeAdapter2. Tapping an entry opens DetailActivity with the text before its first
 * ":" as the "id" extra. The host activity must implement OnFragmentInteractionListener4, which
 * onAttach checks.
 */
package com.evrirel.medecin.actesmedicauxfr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A fragment listing the favorite codes.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener4}
 * interface.
 */
public class HistoryFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnFragmentInteractionListener4 mListener;


    /**
     * Replaced in onCreateView once the preferences are read. The click listener reads this field
     * when a click happens, so it sees the replacement list, which matches the adapter's rows.
     */
    private ArrayList<String> codeList = new ArrayList<>();
    private ListView userList;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HistoryFragment() {
    }

    @SuppressWarnings("unused")
    public static HistoryFragment newInstance(int columnCount) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // mColumnCount stays at 1 unless arguments were set through newInstance.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);


        userList = rootView.findViewById(R.id.ListViewHistory);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!codeList.get(position).equals("*/*")) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);


                    // Keeps the text up to the first ":", so "X:a  b" gives "X". DetailActivity
                    // always writes a ":" right after the code.
                    intent.putExtra("id", codeList.get(position).substring(0, codeList.get(position).indexOf(":")));

                    startActivity(intent);
                }



            }
        });

        String userlistcode = getActivity().getSharedPreferences("MzFAVORITE", Context.MODE_PRIVATE).getString("maliste","*/*");


       // split drops trailing empty strings, and the copy into an ArrayList gives a list that can
       // grow, unlike the fixed-size one from Arrays.asList.
       codeList = new ArrayList<String>(Arrays.asList(userlistcode.split(",")));


        DisplayListCodeAdapter2 adapter2 = new DisplayListCodeAdapter2(getActivity(), codeList);

        userList.setAdapter(adapter2);






        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes attaching throw, so the problem shows up at once and
        // not on a later callback.
        if (context instanceof OnFragmentInteractionListener4) {
            mListener = (OnFragmentInteractionListener4) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after it is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener4 {

        void onFragmentInteraction4();
    }
}

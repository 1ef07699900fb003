/*
 * Shows the signed-in user's description, email and phone from the IKTPref shared preferences in
 * three cards. onCreateView binds the views and preferences. It hides cards with empty values and
 * fills the texts only when the fragment was given an arguments bundle, though the bundle's
 * contents are never read. onResume rewrites the three texts on every resume, so it depends on
 * onCreateView having set the views and prefs first.
 */
package com.priladex.app.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.priladex.app.R;

public class AboutMeFragment extends Fragment {

    View rootView;
    private Bundle args;
    private TextView aboutText, emailText, mobileText;
    private CardView cardDescription, cardEmail, cardContact;
    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_me, container, false);
        args = getArguments();
        aboutText = (TextView) rootView.findViewById(R.id.about);
        emailText = (TextView) rootView.findViewById(R.id.email);
        mobileText = (TextView) rootView.findViewById(R.id.mobile);
        cardDescription = (CardView) rootView.findViewById(R.id.card_view_description);
        cardEmail = (CardView) rootView.findViewById(R.id.card_view_email);
        cardContact = (CardView) rootView.findViewById(R.id.cardContact);
        prefs = getActivity().getApplicationContext().getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        // Without arguments every card stays visible, and the texts are first filled by onResume.
        if (args != null) {
            // A missing key reads as "", so absent and empty values both hide their card.
            if (TextUtils.isEmpty(prefs.getString("description", ""))) {
                cardDescription.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(prefs.getString("email", ""))) {
                cardEmail.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(prefs.getString("phone", ""))) {
                cardContact.setVisibility(View.GONE);
            }
            aboutText.setText(prefs.getString("description", ""));
            emailText.setText(prefs.getString("email", ""));
            // The prefix is added even when the phone is empty, giving "+91 - " alone in a card
            // that is already hidden.
            mobileText.setText("+91 - " + prefs.getString("phone", ""));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Card visibility is not recomputed here, so a value that becomes empty after creation
        // still shows its card.
        aboutText.setText(prefs.getString("description", ""));
        emailText.setText(prefs.getString("email", ""));
        mobileText.setText("+91 - " + prefs.getString("phone", ""));
    }
}

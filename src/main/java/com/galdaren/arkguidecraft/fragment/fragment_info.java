/*
 * Shows an about screen with three tappable text views. Two of them open fixed web pages through
 * loadWeb, and the third starts an email to the developer through sendEmail. sendEmail calls send,
 * which builds an ACTION_SEND intent with the recipients, a subject and an empty body and shows it
 * through a chooser. If that throws, a short toast is shown instead.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaren.arkguidecraft.R;

public class fragment_info extends Fragment {

    private TextView btn_twitter;
    private TextView btn_email;
    private TextView btn_steam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        btn_twitter = (TextView) view.findViewById(R.id.info_twitter);
        btn_steam = (TextView) view.findViewById(R.id.info_btn_steam_web);
        btn_email = (TextView) view.findViewById(R.id.info_email);

        btn_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeb("https://twitter.com/example_dev");
            }
        });
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        btn_steam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeb("http://store.steampowered.com/app/346110/");
            }
        });

        return view;
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the URL.
     */
    protected void loadWeb(String _url) {
        Uri uri = Uri.parse(_url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void sendEmail() {
        try {
            // The recipient array holds the address and an empty string, and both are passed as
            // EXTRA_EMAIL.
            send(new String[]{"developer@mail.example", ""},
                    "ARK Guide:Craft", "");
        } catch (Exception e) {
            // Any exception from building or starting the email intent ends here, so the user sees
            // a toast instead of a crash.
            Toast.makeText(getActivity(), "Is not possible send the mail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wrapping the intent in a chooser lets the user pick the mail app each time, even when a
     * default app is set.
     */
    private void send(String[] recipients, String subject, String message) {
        // Create the intent.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // Set the data for the intent as the Email scheme.
        emailIntent.setData(Uri.parse("mailto:"));
        // Add emails to the message.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        // Add the subject.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Add the message.
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // Email type
        emailIntent.setType("message/rfc822");
        // Send the email.
        startActivity(Intent.createChooser(emailIntent, "Email "));
    }
}

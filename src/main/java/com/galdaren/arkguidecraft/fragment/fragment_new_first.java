/*
 * Shows a news screen with two toggled panels and two HTML text views. The help and give buttons
 * switch between their layouts, each showing one and hiding the other, and a third button opens a
 * group page. The texts come from the assets news_msg.txt and news_phone_msg.txt, which are loaded
 * through Helper and rendered with Html.fromHtml. The second text also gets URLImageParser as its
 * image getter so its embedded images can load. Both views use LinkMovementMethod so their links
 * respond to taps.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.Helper;
import com.galdaren.arkguidecraft.helper.html.URLImageParser;

public class fragment_new_first extends Fragment {

    private TextView tv_info;
    private TextView tv_phone;
    private Button btn_join;

    private Button btn_help;
    private Button btn_give;

    private LinearLayout ly_help;
    private LinearLayout ly_give;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_first, container, false);

        btn_help = (Button) view.findViewById(R.id.fs_help);
        btn_give = (Button) view.findViewById(R.id.fs_give);
        ly_help = (LinearLayout) view.findViewById(R.id.layout_1);
        ly_give = (LinearLayout) view.findViewById(R.id.layout_2);
        tv_info = (TextView) view.findViewById(R.id.new_first_text2);
        btn_join = (Button) view.findViewById(R.id.new_first_join);
        // Opens the group page in whichever app handles ACTION_VIEW for its URL.
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadWeb("http://steamcommunity.com/groups/example_group");
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_help.setVisibility(View.VISIBLE);
                ly_give.setVisibility(View.GONE);
            }
        });
        btn_give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ly_help.setVisibility(View.GONE);
                ly_give.setVisibility(View.VISIBLE);
            }
        });
        tv_info.setText(Html.fromHtml(new Helper(getActivity()).loadAssetTextAsString(getActivity(), "news_msg.txt")));
        // Without this movement method, links in the text are displayed but do not respond to
        // taps.
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());

        tv_phone = (TextView) view.findViewById(R.id.new_first_text1);
        String data = new Helper(getActivity()).loadAssetTextAsString(getActivity(), "news_phone_msg.txt");
        // If parsing fails, the exception is printed and tv_phone keeps the text from its layout.
        try {
            Spanned spFromHtml = Html.fromHtml(data, new URLImageParser(tv_phone, getActivity()), null);
            tv_phone.setText(spFromHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_phone.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the URL.
     */
    protected void loadWeb(String _url) {
        Uri uri = Uri.parse(_url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}

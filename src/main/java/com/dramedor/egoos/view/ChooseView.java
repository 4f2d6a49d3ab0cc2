/*
 * Builds a popup menu with four entries. Each entry starts MainActivity with a "fragid" extra
 * naming a section ("home", "service", "my" or "near") and then closes the popup. init first
 * applies the window style, then inflates the layout, attaches one listener per entry, and sets
 * the layout as the popup content.
 */
package com.dramedor.egoos.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.MainActivity;

public class ChooseView extends PopupWindow {
    /**
     * Kept for the popup's lifetime; it is used both to inflate the layout and to start the
     * activity from the click handlers.
     */
    private Context context;

    public ChooseView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        setMenuStyle(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.choose_view_layout, null);
        LinearLayout home = (LinearLayout) view.findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // No new-task flag is added, so the context passed to the constructor must be an
                // Activity for startActivity to work.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fragid", "home");
                context.startActivity(intent);
                // Dismissing after the launch closes the menu, so it is not still showing over the
                // new screen.
                dismiss();
            }
        });
        LinearLayout service = (LinearLayout) view.findViewById(R.id.service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fragid", "service");
                context.startActivity(intent);
                dismiss();
            }
        });
        LinearLayout my = (LinearLayout) view.findViewById(R.id.my);
        my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fragid", "my");
                context.startActivity(intent);
                dismiss();
            }
        });
        LinearLayout near = (LinearLayout) view.findViewById(R.id.near);
        near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fragid", "near");
                context.startActivity(intent);
                dismiss();
            }
        });
        setContentView(view);
    }

    private void setMenuStyle(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A popup with no background drawable does not close on outside touches on older Android
        // versions, so one is always set.
        setBackgroundDrawable(new ColorDrawable(0xff848484));
        setFocusable(true); // 获得焦点
    }
}

/*
 * Shows a non-cancelable dialog that explains a permission request. Its button text and which of
 * two tip sections is visible depend on the boolean "permission_status" in the private "config"
 * SharedPreferences. When that key is absent, the value is taken as true. Both buttons dismiss the
 * dialog first and then report the choice through RequestPermissionCallback, as onOpen or
 * onCancel.
 */
package com.game.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.util.MResource;

import java.util.ArrayList;

/**
 * 权限请求说明弹窗
 */
public class RequestPermissionDialog extends Dialog {

    /**
     * The dialog keeps its own list, and the constructor appends the caller's entries to it, so
     * later changes to the caller's list do not reach the dialog; ArrayList.addAll throws
     * NullPointerException if the argument is null.
     */
    private ArrayList<String> permissions = new ArrayList<String>();
    private RequestPermissionCallback callback;

    public RequestPermissionDialog(@NonNull Context context, RequestPermissionCallback callback, ArrayList<String> permissions) {
        // The theme ID is looked up by the style name "Theme.SDKTransparent" rather than through a
        // compiled R constant.
        super(context, MResource.getIdentifier(context, "style", "Theme.SDKTransparent"));
        this.callback = callback;
        this.permissions.addAll(permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout_id = MResource.getLayoutID(getContext(), "a_sdk_dialog_request_permission");
        // The layout is inflated with no parent, and initView and initListener search this
        // returned view, so both must run after inflation.
        View view = LayoutInflater.from(getContext()).inflate(layout_id, null);
        setContentView(view);
        initView(view);
        initListener(view);
        // Turning off both back-key cancel and outside-touch cancel means the dialog only closes
        // through the two buttons, each of which reaches the callback when one is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView(View view) {
        RelativeLayout first_permission_tips = (RelativeLayout) view.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_permission_first_tips"));
        RelativeLayout second_permission_tips = (RelativeLayout) view.findViewById(MResource.getIdentifier(getContext(), "id", "a_sdk_permission_second_tips"));
        TextView tv_open = (TextView) view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_open"));
        // Example: if the stored flag is true or missing, the button shows the "confirm" text with
        // the first tips; if it was saved as false, it shows the "goto" text with the second tips.
        if (checkPermissionStatus(getContext())) {
            tv_open.setText(getContext().getString(getStringID("a_sdk_youxifan_permission_confirm")));
            first_permission_tips.setVisibility(View.VISIBLE);
            second_permission_tips.setVisibility(View.GONE);
        } else {
            tv_open.setText(getContext().getString(getStringID("a_sdk_youxifan_permission_goto")));
            first_permission_tips.setVisibility(View.GONE);
            second_permission_tips.setVisibility(View.VISIBLE);
        }
    }

    private int getStringID(String name) {
        return MResource.getIdentifier(getContext(),"string",name);
    }

    private void initListener(View view) {
        view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_open")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog is already closing when the
                // callback starts work such as asking for permissions. A null callback just closes
                // the dialog.
                dismiss();
                if (callback != null) {
                    callback.onOpen();
                }
            }
        });
        view.findViewById(MResource.getIdentifier(getContext(), "id", "tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public interface RequestPermissionCallback {
        void onOpen();

        void onCancel();
    }
    /**
     * Reads the stored flag and returns true by default, so only an explicit false selects the
     * second tip layout.
     */
    private boolean checkPermissionStatus(Context context) {
        SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return share.getBoolean("permission_status",true);
    }
    
    public interface OpenPermissionCallback{
        void agreePermission();
        void rejectPermission();
    }
}

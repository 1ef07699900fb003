/*
 * Shows a confirmation dialog and, on confirm, recursively deletes the app's cache directory.
 * onCreateView inflates the layout and drops the title bar, onViewCreated wires both buttons to
 * onClick, and onResume widens the window before the dialog appears. The static clearCache and
 * deleteDir helpers do the file work and report success as a boolean, which onClick turns into a
 * snackbar on the settings screen.
 */
package com.priladex.app.subcategory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priladex.app.R;
import com.priladex.app.activities.SettingActivity;
import com.priladex.app.utils.UiUtils;

import java.io.File;

/**
 * Dialog that asks the user to confirm clearing the app cache.
 */
public class ClearCacheDialog extends DialogFragment implements View.OnClickListener {

    private LinearLayout container;
    private TextView requestButton,cancelButton;


    private View rootView;


    /**
     * Packs the given text into the arguments under "title"; arguments, unlike constructor
     * parameters, survive the system recreating the fragment.
     */
    public static ClearCacheDialog newInstance(String data) {
        ClearCacheDialog generalDialog = new ClearCacheDialog();
        Bundle args = new Bundle();
        args.putString("title", data);
        generalDialog.setArguments(args);
        return generalDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.clear_cache, container);
        getDialog().setCanceledOnTouchOutside(false);
        // Window.requestFeature must run before the dialog's content is set, which is why it is
        // called here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (LinearLayout) view.findViewById(R.id.linearLayout);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        requestButton = (TextView) view.findViewById(R.id.btnRequest);
        requestButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Store access variables for window
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set the width and height
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        // Call super onResume after sizing
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnCancel:
                dismiss();
                break;

            // Both outcomes dismiss first; the snackbar is attached to SettingActivity's static
            // rootLayout, so the message shows on that screen after the dialog is gone.
            case R.id.btnRequest:
                if (clearCache(getActivity())) {
                    dismiss();
                    UiUtils.showSnackbar(SettingActivity.rootLayout, getString(R.string.cache));
                } else {
                    dismiss();
                    UiUtils.showSnackbar(SettingActivity.rootLayout, getString(R.string.cacheCleared));

                }

                break;
        }
    }

    /**
     * Returns false without deleting anything when the cache directory is empty, and turns any
     * exception (for example list() returning null) into false. deleteDir removes the cache
     * directory itself as well as its contents.
     */
    public static boolean clearCache(Context context) {
        try  {
            File dir = context.getCacheDir();
            if( dir.list().length > 0){
                return deleteDir(dir);
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * Deletes depth-first: each child goes before its parent, and the first failed deletion
     * returns false and leaves later siblings in place. For a directory holding file a and folder
     * b with file c, the order is a, c, b, then the directory. A null or missing path returns
     * false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

}

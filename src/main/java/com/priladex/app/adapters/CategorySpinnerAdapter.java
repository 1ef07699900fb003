/*
 * Supplies spinner rows for a category list, each showing an optional icon and the category's cat
 * text, inflating a fresh custom_spinner_items view on every getView call.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.model.Category;

import java.util.List;

public class CategorySpinnerAdapter extends BaseAdapter {

    List<Category> categories;
    Context context;
    LayoutInflater inflater;

    public CategorySpinnerAdapter(Context applicationContext,
                      List<Category> categories) {
        this.context = applicationContext;
        this.inflater = inflater;
        this.categories = categories;
        // getView uses the inflater obtained here from the context that was passed in.
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The convertView argument is not reused. Every call inflates a new row with no parent.
        view = inflater.inflate(R.layout.custom_spinner_items, null);
        Category category = categories.get(i);
        SimpleDraweeView icon =  view.findViewById(R.id.imageView);
        TextView names =  view.findViewById(R.id.textView);
        // An empty image URL sets the icon to GONE, so the text takes its space. getImageUrl must
        // not return null, because isEmpty is called on it directly.
        if(!category.getImageUrl().isEmpty()){
            Uri uri = Uri.parse(category.getImageUrl());
            icon.setImageURI(uri);
        }else{
            icon.setVisibility(View.GONE);
        }
        // The label comes from getCat, not getName.
        names.setText(category.getCat());
        return view;
    }
}

/*
 * Shows categories as icon-and-title cards and, when one is tapped, brings MainActivity forward on
 * the tab whose name matches that category. The adapter keeps the list it was given and has no
 * methods to change it, so the caller changes the list and notifies the adapter. Each tap reads
 * the cached tabs_name.json file again and parses it with Gson into the tabs field. The matching
 * tab index is then sent in the tabno extra.
 */
package com.priladex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.priladex.app.MainActivity;
import com.priladex.app.R;
import com.priladex.app.model.AppConfig;
import com.priladex.app.model.Category;
import com.priladex.app.model.CategoryItem;
import com.priladex.app.utils.FileUtils;
import com.priladex.app.utils.JsonTypes;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Category> categories;
    Gson gson = new Gson();
    /**
     * Replaced on every tap that finds the cache file, so it holds the tab config parsed most
     * recently.
     */
    private AppConfig tabs;

    private Context context;

    public CategoryAdapter(List<Category> categoryList, Context context) {
        categories = categoryList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so onCreateViewHolder ignores viewType and always
        // builds a CategoryViewHolder.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_category_list, parent, false);
        return new CategoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryRow((CategoryViewHolder) holder, position);

    }


    /**
     * Sets the icon URI, the name and a tap handler on the row. A null entry returns without
     * touching the row, so a reused holder keeps whatever it showed before.
     */
    private void bindCategoryRow(CategoryViewHolder holder, int position) {
        final Category category = categories.get(position);
        if (category != null) {
            Uri uri = Uri.parse(category.getCatIcon());
            holder.image.setImageURI(uri);
            holder.title.setText(category.getName());
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts empty so that, when the cache file does not exist, the loop below
                    // runs zero times and nextTab stays 0.
                    List<CategoryItem> tabsNew = new ArrayList<>();
                    if(FileUtils.fileExists(context,"tabs_name.json")) {
                        String tabsData = FileUtils.readFile(context, "tabs_name.json");
                        // JsonTypes.modelType tells Gson to build an AppConfig, whose getData list
                        // is searched below.
                        tabs = gson.fromJson(tabsData, JsonTypes.modelType);
                        tabsNew = tabs.getData();
                    }
                    // open the main screen on the tab whose name matches this category
                    int nextTab = 0;
                    // Later matches overwrite earlier ones, so with duplicate names the last tab
                    // wins. With no match, or no cached tabs yet, tab 0 is used.
                    for (int i = 0; i < tabsNew.size(); i++) {
                        // Example: with cached tabs Home, Music and Sports, a category named
                        // "sports" matches index 2, so tabno is 2.
                        if(category.getName().equalsIgnoreCase(tabsNew.get(i).getName())) {
                            nextTab = i;
                        }
                    }
                    Intent intent = new Intent(context, MainActivity.class);
                    // If MainActivity is already in the task, CLEAR_TOP finishes the activities
                    // above it so that one instance comes to the front.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tabno", nextTab);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops any running animation on the row before it is reused, so a reused row does not
        // start mid-animation.
        holder.itemView.clearAnimation();
    }

    /**
     * Looks up the icon, title and card views once per inflated row_category_list, so binding does
     * not search the view tree again.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;
        public TextView title;
        public CardView card;

        public CategoryViewHolder(View view) {
            super(view);
            image =  view.findViewById(R.id.catImage);
            title =  view.findViewById(R.id.catTitle);
            card =  view.findViewById(R.id.category);
        }
    }

}

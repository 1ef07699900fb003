/*
 * Renders chat messages in a list, picking each row's layout through a view-type map and filling
 * the row from the message text. Text that carries the delimiter is split into image URL, host
 * name and message, and the image gets a placeholder and rounding. Any other text fills only the
 * message field and clears the name and the image.
 */
package com.priladex.app.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.priladex.app.R;
import com.priladex.app.utils.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {

    /**
     * Maps view type to layout: 0 is local and 1 is remote. The map's size also gives the view
     * type count.
     */
    private static final Map<Integer, Integer> viewLayouts;
    private Context context;
    static {
        Map<Integer, Integer> aMap = new HashMap<Integer, Integer>();
        aMap.put(0, R.layout.message_single_local);
        aMap.put(1, R.layout.message_single_remote);
        viewLayouts = Collections.unmodifiableMap(aMap);
    }

    public ChatMessageAdapter(Context context) {
        // Resource id 0 is passed because getView inflates the rows itself.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage item = getItem(position);
        View view = convertView;
        // Inflated only when there is no recycled view; the branches below set the name, image and
        // text of a reused one.
        if (view == null) {
            int type = getItemViewType(position);
            view = LayoutInflater.from(getContext()).inflate(viewLayouts.get(type), null);
        }
        TextView messageText = (TextView) view.findViewById(R.id.message_text);
        TextView hostName=(TextView)view.findViewById(R.id.hostName_text);
        SimpleDraweeView userImage=(SimpleDraweeView)view.findViewById(R.id.userImage);

        if (messageText != null) {
            try{
                String msgData =item.getText();
                // Host messages carry image URL, host name and text joined by a delimiter
                if(msgData.contains("a@b@c!d#")){
                    // For "u a@b@c!d# Ann a@b@c!d# hi" the parts are u, Ann and hi. Fewer than
                    // three parts throws, and the catch leaves the row as it was recycled.
                    String[] parts=msgData.split("a@b@c!d#");
                    String imageUrl=parts[0];
                    String hostNameText=parts[1];
                    String msgText=parts[2];
                    userImage.setImageURI(Uri.parse(imageUrl));
                    userImage.getHierarchy().setPlaceholderImage(R.mipmap.default_user);

                    userImage.getHierarchy().setRoundingParams(AppUtils.
                            getRoundingParams(context));

                    messageText.setText(msgText);
                    hostName.setText(hostNameText);
                }else{
                    messageText.setText(msgData);
                    hostName.setText("");
                    userImage.setImageURI((Uri) null);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return viewLayouts.size();
    }
}

/*
 * Binds library entries to rows that show the entry's name and a square icon. Each row stores the
 * entry's type as its tag and picks its icon from that type. The icon is sized to the side length
 * given at construction.
 */
package com.raldavan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.teldadex.R;

import com.raldavan.model.instance.LibraryListModel;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class VoiceEnterAdapter extends SuperAdapter<LibraryListModel> {

    private final int imageSize;

    public VoiceEnterAdapter(Context context, List<LibraryListModel> data,int imageSize) {
        super(context, data, R.layout.item_voice_enter);
        this.imageSize = imageSize;
        Log.e("TAG","image size" + imageSize);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, LibraryListModel item) {
        holder.setText(R.id.tv_enter_name,item.getName());
        // The type is stored boxed as the row's tag, so code that holds only the view can read it
        // back as an Integer.
        holder.itemView.setTag(Integer.valueOf(item.getType()));
        // This icon is the default for any type not listed in the switch. Type 16 sets the same
        // icon explicitly.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_listen);
        switch (item.getType()) {
            case 12:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_magazine);
                break;
            case 15:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_radio);
                break;
            case 16:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_listen);
                break;
            case 17:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_read);
                break;
            case 18:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_alumb);
                break;
            case 19:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_anchor);
                break;
            case 24:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_voice_book);
                break;
        }
        ImageView iv_pic = holder.findViewById(R.id.iv_enter_image);
        // The existing layout params are changed in place to a square of imageSize pixels on every
        // bind, so recycled rows keep that size whatever the layout file declares.
        ViewGroup.LayoutParams params = iv_pic.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        iv_pic.setLayoutParams(params);
        holder.setImageDrawable(R.id.iv_enter_image,drawable);
    }
}

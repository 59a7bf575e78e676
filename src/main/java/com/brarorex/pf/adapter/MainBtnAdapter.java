/*
 * Binds a list of image buttons with captions and chooses each button's click behaviour from its
 * type. Type 1 is a sign-in button whose image and caption follow signState. Type 6 forwards to
 * the listener set by setCateGoryListener. Every other type gets a DynamicBtnListener built from
 * the button's type and URL. Images load through afinal's FinalBitmap, created once per adapter.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.interfaces.DynamicBtnListener;
import com.brarorex.pf.vo.MainBtn;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MainBtnAdapter extends BaseAdapter {
    private Context context;
    private List<MainBtn> btns;
    private FinalBitmap finalBitmap ;
    private SignListener listener;
    private String signState;
    private DataListener cateGoryListener;
    public MainBtnAdapter(Context context, List<MainBtn> btns,SignListener listener) {
        this.context = context;
        this.btns = btns;
        this.listener = listener;
        finalBitmap = FinalBitmap.create(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked to read btns.
        return btns == null?0:btns.size();
    }

    @Override
    public Object getItem(int position) {
        return btns == null?null:btns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_btn,null);
            holder.img = (ImageView) convertView.findViewById(R.id.btn_img);
            holder.tv_txt = (TextView) convertView.findViewById(R.id.tv_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MainBtn btn = btns.get(position);
        // The title is set first; the type-1 branch overwrites it with a sign-in caption.
        holder.tv_txt.setText(btn.getTitle());
        switch (btn.getType()) {
            case 1:
                if(listener != null) {
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.sign();
                        }
                    });
                }
                // Only the exact string "1" counts as signed in. Null or any other value shows the
                // pre image and "签到".
                if("1".equals(signState)){
                    finalBitmap.display(holder.img,btn.getPost_img());
                    holder.tv_txt.setText("已签到");
                }else{
                    finalBitmap.display(holder.img,btn.getPre_img());
                    holder.tv_txt.setText("签到");
                }
                break;
            case 6:
                // cateGoryListener stays null until setCateGoryListener is called, and until then
                // no listener is attached here.
                if(cateGoryListener != null) {
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cateGoryListener.goCateGory();
                        }
                    });
                }
                finalBitmap.display(holder.img,btn.getPre_img());
                break;
            default:
                // A new listener is built on every bind and carries this button's type and URL.
                DynamicBtnListener listener = new DynamicBtnListener(context,btn.getType(),btn.getUrl());

                holder.img.setOnClickListener(listener);
                finalBitmap.display(holder.img,btn.getPre_img());
                break;
        }

        return convertView;
    }


    class ViewHolder {
        ImageView img;
        TextView tv_txt;
    }
    /**
     * Read only inside getView, so a new state appears once the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSignState(String state) {
        this.signState = state;
    }

    public void setCateGoryListener(DataListener cateGoryListener) {
        this.cateGoryListener = cateGoryListener;
    }

    /**
     * Invoked when the image of a type-1 button is clicked, if a listener was passed to the
     * constructor.
     */
    public interface SignListener{
        void sign();
    }

}

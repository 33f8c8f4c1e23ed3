/*
 * Shows the reply's chosen images as a horizontal list of thumbnails, each with a delete button.
 * The adapter works directly on the list it is handed, so removing an item here also removes it
 * for whoever owns that list. After each removal it redraws the list and calls the IdeleteImage
 * listener, so the owner can update its own count.
 */
package com.dravovel.xlyt.module.play.reply;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravovel.xlyt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter <RecyclerViewAdapter.MyViewHolder> {

    List<Image> curImages;
    Context context;
    public RecyclerViewAdapter(Context context, List<Image> curImages){
        this.context=context;
        this.curImages=curImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.imageview_item,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().displayImage("file://"+curImages.get(position).path,
                holder.cur_image, options);
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the item from the shared list, redraws the whole list, then notifies the
                // listener. The listener is called without a null check, so setIdeleteImage must
                // run before any delete button can be tapped.
                curImages.remove(position);
                notifyDataSetChanged();
                ideleteImage.deleteImage();
            }
        });
    }



    @Override
    public int getItemCount() {
        return curImages.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView cur_image;
        ImageView image_delete;

        public MyViewHolder(View view) {
            super(view);
            cur_image=(ImageView)view.findViewById(R.id.cur_image);
            image_delete=(ImageView)view.findViewById(R.id.image_delete);
        }
    }

    /**
     * Fired after an image has been removed, so the owner can react to the new list size.
     */
    public interface IdeleteImage{
        void deleteImage();
    }

    IdeleteImage ideleteImage;

    public IdeleteImage getIdeleteImage() {
        return ideleteImage;
    }

    public void setIdeleteImage(IdeleteImage ideleteImage) {
        this.ideleteImage = ideleteImage;
    }
}

/*
 * Binds the twelve view fields of CommentAdapter.ViewHolder to views in the item layout by
 * resource id, and clears the same twelve fields in unbind. The holder's constructor reaches this
 * class through ButterKnife.bind.
 */
package com.dravovel.xlyt.module.play.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.view.AtMostGridView;
import com.dravovel.xlyt.view.AtMostListView;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
   /**
    * Each lookup goes through findRequiredView, which fails with the quoted field description if
    * the id is absent from source. castView then casts the view to the field's declared type.
    */
   @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
      target.headImg = finder.castView(view, R.id.head_img, "field 'headImg'");
      view = finder.findRequiredView(source, R.id.name_txt, "field 'nameTxt'");
      target.nameTxt = finder.castView(view, R.id.name_txt, "field 'nameTxt'");
      view = finder.findRequiredView(source, R.id.logo_img, "field 'logoImg'");
      target.logoImg = finder.castView(view, R.id.logo_img, "field 'logoImg'");
      view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
      target.commentTxt = finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
      view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
      target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
      view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
      target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
      view = finder.findRequiredView(source, R.id.voice_txt, "field 'voiceTxt'");
      target.voiceTxt = finder.castView(view, R.id.voice_txt, "field 'voiceTxt'");
      view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
      target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
      view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt'");
      target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
      view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
      target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
      view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
      target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
      view = finder.findRequiredView(source, R.id.good_txt, "field 'goodTxt'");
      target.goodTxt = finder.castView(view, R.id.good_txt, "field 'goodTxt'");
   }

   /**
    * Setting each field to null drops the holder's references to the bound views; every field set
    * in bind is cleared here.
    */
   @Override public void unbind(T target) {
      target.headImg = null;
      target.nameTxt = null;
      target.logoImg = null;
      target.commentTxt = null;
      target.contentTxt = null;
      target.photoGridview = null;
      target.voiceTxt = null;
      target.timeTxt = null;
      target.deleteTxt = null;
      target.commentListView = null;
      target.moreTxt = null;
      target.goodTxt = null;
   }
}

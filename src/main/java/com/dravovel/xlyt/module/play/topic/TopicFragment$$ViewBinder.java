/*
 * Connects TopicFragment's layout views to its fields, sends clicks on three of them to its
 * onClick method, and clears those fields again later. ButterKnife calls bind with the inflated
 * view as source. Each required view is looked up by id, cast to its field's type and stored on
 * the target, and the description string names the field in the error raised when the id is
 * missing from the layout. unbind sets every field bound here back to null, which is why the
 * fragment's network callbacks test a view for null before touching it.
 */
package com.dravovel.xlyt.module.play.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravovel.xlyt.R;

public class TopicFragment$$ViewBinder<T extends com.dravovel.xlyt.module.play.topic.TopicFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup, so each click listener has to be attached right
   * after its own findRequiredView and before the next lookup overwrites view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onClick'");
    target.addLayout = finder.castView(view, R.id.add_layout, "field 'addLayout'");
    // The add, delete-topic and delete-vote views all share the fragment's single onClick, which
    // tells them apart by comparing the clicked view with the fields assigned here. The debouncing
    // listener ignores repeated taps that arrive before the previous click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topic_titme_txt, "field 'topicTitmeTxt'");
    target.topicTitmeTxt = finder.castView(view, R.id.topic_titme_txt, "field 'topicTitmeTxt'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.content_txt, "field 'contentTxt'");
    target.contentTxt = finder.castView(view, R.id.content_txt, "field 'contentTxt'");
    view = finder.findRequiredView(source, R.id.photo_gridview, "field 'photoGridview'");
    target.photoGridview = finder.castView(view, R.id.photo_gridview, "field 'photoGridview'");
    view = finder.findRequiredView(source, R.id.voice_txt, "field 'voiceTxt'");
    target.voiceTxt = finder.castView(view, R.id.voice_txt, "field 'voiceTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
    target.timeTxt = finder.castView(view, R.id.time_txt, "field 'timeTxt'");
    // As with the add layout, the clicked view itself is passed on, so onClick can match it
    // against deleteTxt.
    view = finder.findRequiredView(source, R.id.delete_txt, "field 'deleteTxt' and method 'onClick'");
    target.deleteTxt = finder.castView(view, R.id.delete_txt, "field 'deleteTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.good_txt, "field 'goodTxt'");
    target.goodTxt = finder.castView(view, R.id.good_txt, "field 'goodTxt'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'commentTxt'");
    target.commentTxt = finder.castView(view, R.id.comment_txt, "field 'commentTxt'");
    view = finder.findRequiredView(source, R.id.comment_listView, "field 'commentListView'");
    target.commentListView = finder.castView(view, R.id.comment_listView, "field 'commentListView'");
    view = finder.findRequiredView(source, R.id.more_txt, "field 'moreTxt'");
    target.moreTxt = finder.castView(view, R.id.more_txt, "field 'moreTxt'");
    view = finder.findRequiredView(source, R.id.topic_layout, "field 'topicLayout'");
    target.topicLayout = finder.castView(view, R.id.topic_layout, "field 'topicLayout'");
    view = finder.findRequiredView(source, R.id.select_listView, "field 'selectListView'");
    target.selectListView = finder.castView(view, R.id.select_listView, "field 'selectListView'");
    view = finder.findRequiredView(source, R.id.vote_listView, "field 'voteListView'");
    target.voteListView = finder.castView(view, R.id.vote_listView, "field 'voteListView'");
    view = finder.findRequiredView(source, R.id.time_vote_txt, "field 'timeVoteTxt'");
    target.timeVoteTxt = finder.castView(view, R.id.time_vote_txt, "field 'timeVoteTxt'");
    // This is the third and last view wired to onClick, and onClick matches it against
    // deleteVoteTxt.
    view = finder.findRequiredView(source, R.id.delete_vote_txt, "field 'deleteVoteTxt' and method 'onClick'");
    target.deleteVoteTxt = finder.castView(view, R.id.delete_vote_txt, "field 'deleteVoteTxt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vote_layout, "field 'voteLayout'");
    target.voteLayout = finder.castView(view, R.id.vote_layout, "field 'voteLayout'");
    view = finder.findRequiredView(source, R.id.divider_img, "field 'dividerImg'");
    target.dividerImg = finder.castView(view, R.id.divider_img, "field 'dividerImg'");
  }

  /**
   * Nulls each of the 19 fields that bind assigned, so the fragment no longer holds the destroyed
   * layout. The listeners already set on the views are left untouched.
   */
  @Override public void unbind(T target) {
    target.addLayout = null;
    target.topicTitmeTxt = null;
    target.userLayout = null;
    target.contentTxt = null;
    target.photoGridview = null;
    target.voiceTxt = null;
    target.timeTxt = null;
    target.deleteTxt = null;
    target.goodTxt = null;
    target.commentTxt = null;
    target.commentListView = null;
    target.moreTxt = null;
    target.topicLayout = null;
    target.selectListView = null;
    target.voteListView = null;
    target.timeVoteTxt = null;
    target.deleteVoteTxt = null;
    target.voteLayout = null;
    target.dividerImg = null;
  }
}

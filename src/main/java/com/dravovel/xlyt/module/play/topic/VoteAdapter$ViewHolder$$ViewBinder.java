/*
 * Connects the vote name text, the count text and the progress bar of a vote result row to the
 * fields of VoteAdapter.ViewHolder, and lets them be cleared again.
 */
package com.dravovel.xlyt.module.play.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.dravovel.xlyt.R;

/**
 * Binds voteNameTxt, countTxt and progressBar by id. Each lookup fails if layout_item_vote_result
 * lacks that view, and unbind nulls all three.
 */
public class VoteAdapter$ViewHolder$$ViewBinder<T extends VoteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is what appears in the error when the id is not found.
    view = finder.findRequiredView(source, R.id.vote_name_txt, "field 'voteNameTxt'");
    // castView converts the found view to the type of the target field.
    target.voteNameTxt = finder.castView(view, R.id.vote_name_txt, "field 'voteNameTxt'");
    view = finder.findRequiredView(source, R.id.count_txt, "field 'countTxt'");
    target.countTxt = finder.castView(view, R.id.count_txt, "field 'countTxt'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.voteNameTxt = null;
    target.countTxt = null;
    target.progressBar = null;
  }
}

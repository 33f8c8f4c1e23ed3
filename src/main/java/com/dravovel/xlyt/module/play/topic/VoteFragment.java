/*
 * Creates vote fragments whose arguments carry a program, column and channel id plus a
 * TopicVoteBean, while view creation is left to CFragment.
 */
package com.dravovel.xlyt.module.play.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravovel.xlyt.Api.topic.bean.TopicVoteBean;
import com.dravovel.xlyt.common.CFragment;

import java.io.Serializable;

public class VoteFragment extends CFragment {
    private View view;

    /**
     * The arguments are stored under the keys programId, columnId, channelId and bean, so any code
     * reading them must use these same keys. The bean is cast to Serializable as it is stored.
     */
    public static final VoteFragment getInstance(String programId,String columnId,String channelId,TopicVoteBean bean){
        VoteFragment fagment = new VoteFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("programId",programId);
        bundle.putString("columnId",columnId);
        bundle.putString("channelId",channelId);
        bundle.putSerializable("bean",(Serializable) bean);
        fagment.setArguments(bundle);
        return fagment;
    }




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }



}

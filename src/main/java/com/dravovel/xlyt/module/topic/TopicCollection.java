/*
 * Wraps the currently open topic returned by the topic request.
 */
package com.dravovel.xlyt.module.topic;

/**
 * 话题接口的结果：当前打开的话题
 */
public class TopicCollection {
    private TopicObject currentTopic;

    public TopicCollection(TopicObject currentTopic) {
        this.currentTopic = currentTopic;
    }

    public TopicObject getCurrentTopic() {
        return currentTopic;
    }
}

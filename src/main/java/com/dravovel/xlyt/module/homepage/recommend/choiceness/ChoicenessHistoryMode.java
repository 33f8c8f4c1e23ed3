package com.dravovel.xlyt.module.homepage.recommend.choiceness;

/**
 * One entry of the recommend history list ("con"), read with gson by
 * ChoisenessDataUtil.getChoicenessHistory.
 */
public class ChoicenessHistoryMode {
}

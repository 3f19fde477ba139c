/*
 * Three data-free constants, declared in the order GONE, VISIBLE_NOCLICK, VISIBLE.
 */
package com.zaldadex.alpha.feedbacklib.data.enums;

public enum SubmitButtonType {
    GONE, VISIBLE_NOCLICK, VISIBLE
}

package com.priladex.app.activities;

/**
 * The Feedback settings row opens the same contact form as ContactActivity.
 */
public class FeedbackActivity extends ContactActivity {
}

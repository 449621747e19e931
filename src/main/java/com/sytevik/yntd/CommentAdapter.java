/*
 * Binds each CommentItem to a recycled comment_item row through the activity's shared AQuery. Each
 * row gets name with IP, content, time and the optional reply text. RecommendCommentsCallback
 * fills this adapter and sets it on the comment list.
 */
package com.sytevik.yntd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;

class CommentAdapter extends ArrayAdapter<CommentItem> {

    final RecommendActivity activity;

    public CommentAdapter(RecommendActivity activity, Context context) {
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AQuery aQuery;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.comment_item, null);
        }

        // recycle points the activity's own aq at this row, so every id() lookup below resolves
        // inside the row; the activity must rebind aq before using it on its own screen again.
        aQuery = this.activity.aq.recycle(convertView);

        CommentItem comment = getItem(position);

        aQuery = aQuery.id(R.id.username_input);
        // Name and IP share one text field, joined by a single tab character.
        aQuery.text(comment.username + "\t" + comment.ip);

        aQuery = aQuery.id(R.id.comment_content_input);
        aQuery.text(comment.content);

        aQuery = aQuery.id(R.id.comment_time);
        aQuery.text(comment.time);

        // Reply text is written only when backContent is non-empty; a reused row's reply is cleared.
        if (!comment.backContent.isEmpty()) {
            aQuery = aQuery.id(R.id.user_back_content);
            aQuery.text(activity.getResources().getString(R.string.user_back_content) + comment.backContent);
        } else {
            aQuery.id(R.id.user_back_content).text("");
        }

        return convertView;
    }
}

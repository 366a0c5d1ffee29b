/*
 * Binds a list of NotificationModel values to rows inflated from the notification layout. Each
 * view holder caches its row's four text views so binding needs no lookups. The adapter keeps the
 * caller's list itself, so later changes to that list show once the adapter is notified.
 */
package com.zendetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row per notification: its title, sender, subject and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context mCtx;
    /**
     * Kept by reference, not copied; getItemCount reads its current size on each call.
     */
    private List<NotificationModel> notificationList;

    public NotificationAdapter(Context mCtx, List<NotificationModel> notificationList) {
        this.mCtx = mCtx;
        this.notificationList = notificationList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout size attributes have no parent to be
        // resolved against.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.notification, null);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // position indexes the list directly, so it must stay below getItemCount.
        NotificationModel notification = notificationList.get(position);
        holder.notification_title.setText(notification.getTitle());
        // The sender and date get a label prefix; the title and subject are shown as stored.
        holder.notification_from.setText("From : " + notification.getFrom());
        holder.notification_subject.setText(notification.getSubject());
        holder.notification_date.setText("Date : " + notification.getDate());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView notification_title, notification_from, notification_subject, notification_date;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            notification_title = itemView.findViewById(R.id.notification_title);
            notification_from = itemView.findViewById(R.id.notification_from);
            notification_subject = itemView.findViewById(R.id.notification_subject);
            notification_date = itemView.findViewById(R.id.notification_date);
        }
    }

    /**
     * All four fields are private and set only in the constructor, with getters and no setters.
     */
    public static class NotificationModel {
        private String from, title, subject, date;

        /**
         * The arguments come in the order from, title, subject, date, which differs from the row's
         * display order of title, from, subject, date.
         */
        public NotificationModel(String from, String title, String subject, String date) {
            this.from = from;
            this.title = title;
            this.subject = subject;
            this.date = date;
        }

        public String getFrom() {
            return from;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        public String getDate() {
            return date;
        }
    }
}

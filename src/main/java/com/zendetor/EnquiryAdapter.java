/*
 * Binds a list of EnquiryModel items to rows of the enquiry layout, one row per entry, showing
 * name, email, contact, subject and a labelled date. The list is the caller's instance; Enquiry
 * fills it before creating the adapter, and getItemCount reads its size on every call. Rows only
 * display data and handle no clicks.
 */
package com.zendetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class EnquiryAdapter extends RecyclerView.Adapter<EnquiryAdapter.EnquiryAdapterViewHolder> {
    private Context mCtx;
    private List<EnquiryModel> enquirymodelList;
    private static int currentPosition;
    public EnquiryAdapter(Context mCtx, List<EnquiryModel> enquirymodelList) {
            this.mCtx = mCtx;
            this.enquirymodelList= enquirymodelList;
    }

    @Override
    public EnquiryAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated with no parent; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.enquiry, null);
        return new EnquiryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnquiryAdapterViewHolder holder, final int position) {
       final EnquiryModel enquiryModel = enquirymodelList.get(position);
       holder.enquiry_name.setText(enquiryModel.getRequester_name());
       holder.enquiry_from.setText(enquiryModel.getRequester_email());
       holder.enquiry_contact.setText(enquiryModel.getRequester_contact());
       holder.enquiry_subject.setText(enquiryModel.getRequester_subject());
       // Only the date gets a label prefix; the other fields are shown as received.
       holder.enquiry_date.setText("Date Of Enquiry : "+enquiryModel.getEnquiry_date());

    }


    @Override
    public int getItemCount() {
        return enquirymodelList.size();
    }

    /**
     * Caches the five text views, so each bind only sets text.
     */
    class EnquiryAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView enquiry_name,enquiry_from,enquiry_contact,enquiry_subject,enquiry_date;
        LinearLayout ll_chkd;

        public EnquiryAdapterViewHolder(View itemView) {
            super(itemView);
            enquiry_name = itemView.findViewById(R.id.enquiry_name);
            enquiry_from = itemView.findViewById(R.id.enquiry_from);
            enquiry_contact = itemView.findViewById(R.id.enquiry_contact);
            enquiry_subject = itemView.findViewById(R.id.enquiry_subject);
            enquiry_date = itemView.findViewById(R.id.enquiry_date);


        }
    }

    /**
     * Immutable holder for one enquiry. Enquiry fills the subject from the server's
     * "enquiry_subject" value, and it is read back through getRequester_subject.
     */
    public static class EnquiryModel {

        private String requester_name,requester_email,requester_contact,requester_subject;

        private String enquiry_date;

        public EnquiryModel(String requester_name, String requester_email, String requester_contact, String requester_subject,String enquiry_date)
        {
            this.requester_name = requester_name;
            this.requester_email = requester_email;
            this.requester_contact = requester_contact;
            this.requester_subject = requester_subject;
            this.enquiry_date = enquiry_date;
        }

        public String getRequester_name() {
            return requester_name;
        }

        public String getRequester_email() {
            return requester_email;
        }

        public String getRequester_contact() {
            return requester_contact;
        }

        public String getRequester_subject() {
            return requester_subject;
        }

        public String getEnquiry_date() {
            return enquiry_date;
        }

    }
}

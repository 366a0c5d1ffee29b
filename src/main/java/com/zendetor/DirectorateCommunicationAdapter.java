/*
 * Renders a list of directorate contact entries as expandable rows. onBindViewHolder fills each
 * row from a DirectorateCommunicationmodel, hides its detail block, and reopens it only for the
 * row whose index matches the shared currentPosition. Tapping a row's post title stores that index
 * and rebinds the whole list, so at most one row is expanded at a time. Tapping the number opens
 * the phone dialer. The caller owns the list passed to the constructor, and the item count follows
 * its size.
 */
package com.zendetor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DirectorateCommunicationAdapter extends RecyclerView.Adapter<DirectorateCommunicationAdapter.DirectorateCommunicationAdapterViewHolder> {
    private Context mCtx;
    private List<DirectorateCommunicationmodel> contactmodelList;
    /**
     * Static, so every instance of this adapter shares one expanded index. It starts at 0, so the
     * first row is expanded on the first bind.
     */
    private static int currentPosition ;


    public DirectorateCommunicationAdapter(Context mCtx, List<DirectorateCommunicationmodel> contactmodelList) {
            this.mCtx = mCtx;
            this.contactmodelList = contactmodelList;
    }

    @Override
    public DirectorateCommunicationAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it
        // itself.
        View view = inflater.inflate(R.layout.directorate_contacts, null);
        return new DirectorateCommunicationAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DirectorateCommunicationAdapterViewHolder holder, final int position) {
        final DirectorateCommunicationmodel contact = contactmodelList.get(position);

        holder.tv_post.setText(contact.getPost());
        holder.tv_post_location.setText(contact.getLocation());
        holder.tv_address.setText(contact.getAddress());
        holder.tv_pincode.setText("Pincode : "+contact.getPincode());
        holder.tv_number.setText("Contact Number : "+contact.getNumber());
        // A fax value of exactly "-" means there is no fax, and the line is hidden; any other
        // value is shown with a prefix. Visibility is set in both branches because a recycled
        // holder keeps the state of its previous row.
        if(contact.getFax().equals("-"))
        {
            holder.tv_fax.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_fax.setVisibility(View.VISIBLE);
            holder.tv_fax.setText("Fax : "+contact.getFax());
        }
        holder.tv_email.setText("Email-Id : "+contact.getEmail());
        // Collapse first on every bind, since a recycled holder may come from the expanded row;
        // only the matching index reopens below.
        holder.linearLayout.setVisibility(View.GONE);

        if(currentPosition == position)
        {
            Animation animation = AnimationUtils.loadAnimation(mCtx,R.anim.animatelayout);
            holder.linearLayout.setVisibility(View.VISIBLE);
            // The animation replays each time the expanded row is rebound, for example after any
            // tap triggers notifyDataSetChanged.
            holder.linearLayout.startAnimation(animation);

        }
        holder.tv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping the title in row 3 sets currentPosition to 3. The full rebind
                // then collapses the row that was open and expands row 3. The position used is the
                // one captured at bind time.
                currentPosition = position;
                notifyDataSetChanged();
            }
        });

        holder.tv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneno = contact.getNumber();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+phoneno));

                mCtx.startActivity(callIntent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return contactmodelList.size();
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets text and visibility.
     */
    class DirectorateCommunicationAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_post,tv_post_location,tv_address,tv_pincode,tv_number,tv_fax,tv_email;
        LinearLayout linearLayout;

        public DirectorateCommunicationAdapterViewHolder(View itemView) {
            super(itemView);
            tv_post = itemView.findViewById(R.id.tv_post);
            tv_post_location = itemView.findViewById(R.id.tv_post_location);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_pincode = itemView.findViewById(R.id.tv_pincode);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_fax = itemView.findViewById(R.id.tv_fax);
            tv_email = itemView.findViewById(R.id.tv_email);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Immutable value holder for one contact. The adapter compares its fax against "-" to decide
     * whether to show that line.
     */
    public static class DirectorateCommunicationmodel {

        private String post;
        private String location;
        private String address;
        private String pincode;
        private String number;
        private String fax;
        private String email;

        public DirectorateCommunicationmodel(String post, String location, String address, String pincode, String number, String fax, String email) {
            this.post = post;
            this.location = location;
            this.address = address;
            this.pincode = pincode;
            this.number = number;
            this.fax = fax;
            this.email = email;
        }

        public String getPost() {
            return post;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getNumber() {
            return number;
        }

        public String getFax() {
            return fax;
        }

        public String getEmail() {
            return email;
        }
    }
}

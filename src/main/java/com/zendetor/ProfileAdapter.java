/*
 * Binds a list of ProfileAdaptermodel entries to rows of the profiles layout, one row per entry.
 * Each row shows the name, description, email, contact and products text, plus four optional
 * images; a value of "-" marks a missing image or text. Present images load from their URL with
 * Picasso. When tapped, they write the URL and a "home" value to default SharedPreferences and
 * start FullScreenImageView; missing ones show a placeholder and are disabled. The list is held by
 * reference, so the item count follows whatever the caller put in it.
 */
package com.zendetor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileAdapterViewHolder> {
    /**
     * Used to inflate rows, reach default preferences and start FullScreenImageView.
     */
    Context mCtx;
    /**
     * img_url is overwritten on each image tap just before it is stored in preferences.
     */
    String img_url, Name;
    private List<ProfileAdaptermodel> profileList;
    /**
     * Overwritten on every bind, so it holds the most recently bound item, not any particular
     * row's.
     */
    ProfileAdaptermodel unit;

    public ProfileAdapter(Context mCtx, List<ProfileAdaptermodel> profileList) {
        this.mCtx = mCtx;
        this.profileList = profileList;

    }


    @Override
    public ProfileAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the profiles layout.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.profiles, null);
        return new ProfileAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileAdapterViewHolder holder, int position) {
        unit = profileList.get(position);
        // click listeners must use this row's item, not the last bound one
        final ProfileAdaptermodel current = unit;

        // Each of the four image slots follows the same pattern: "-" loads the bundled placeholder
        // and disables the view, and any other value is loaded as a URL and gets a click listener.
        if (unit.getImage2().equals("-")) {
            Picasso.get()
                    .load(R.drawable.noimage)
                    .into(holder.iv_profile_company_image);
            holder.iv_profile_company_image.setEnabled(false);

        } else {
            Picasso.get()
                    .load(unit.getImage2())
                    .into(holder.iv_profile_company_image);
            holder.iv_profile_company_image.setEnabled(true);

            holder.iv_profile_company_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores the URL under "img_url" and sets "home" to "home" with apply,
                    // then starts FullScreenImageView with no extras on the intent.
                    img_url = current.getImage2();
                    Intent full = new Intent(mCtx, FullScreenImageView.class);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    edit.putString("img_url", img_url);
                    edit.putString("home", "home");
                    edit.apply();
                    mCtx.startActivity(full);
                }
            });

        }

        // Image3 fills the first promotional slot, with the same placeholder and click handling.
        if (unit.getImage3().equals("-")) {
            Picasso.get()
                    .load(R.drawable.noimage)
                    .into(holder.iv_profile_promotional_imagec);
            holder.iv_profile_promotional_imagec.setEnabled(false);

        } else {
            Picasso.get()
                    .load(unit.getImage3())
                    .into(holder.iv_profile_promotional_imagec);
            holder.iv_profile_promotional_imagec.setEnabled(true);

            holder.iv_profile_promotional_imagec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same hand-off as the first image, using this row's Image3.
                    img_url = current.getImage3();
                    Intent full = new Intent(mCtx, FullScreenImageView.class);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    edit.putString("img_url", img_url);
                    edit.putString("home", "home");
                    edit.apply();
                    mCtx.startActivity(full);
                }
            });

        }
        // Image4 fills the second promotional slot.
        if (unit.getImage4().equals("-")) {
            Picasso.get()
                    .load(R.drawable.noimage)
                    .into(holder.iv_profile_promotional_imaged);
            holder.iv_profile_promotional_imaged.setEnabled(false);

        } else {
            Picasso.get()
                    .load(unit.getImage4())
                    .into(holder.iv_profile_promotional_imaged);
            holder.iv_profile_promotional_imaged.setEnabled(true);

            holder.iv_profile_promotional_imaged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_url = current.getImage4();
                    Intent full = new Intent(mCtx, FullScreenImageView.class);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    edit.putString("img_url", img_url);
                    edit.putString("home", "home");
                    edit.apply();
                    mCtx.startActivity(full);
                }
            });

        }
        // Image5 fills the third promotional slot.
        if (unit.getImage5().equals("-")) {
            Picasso.get()
                    .load(R.drawable.noimage)
                    .into(holder.iv_profile_promotional_imagee);
            holder.iv_profile_promotional_imagee.setEnabled(false);

        } else {
            Picasso.get()
                    .load(unit.getImage5())
                    .into(holder.iv_profile_promotional_imagee);
            holder.iv_profile_promotional_imagee.setEnabled(true);

            holder.iv_profile_promotional_imagee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_url = current.getImage5();
                    Intent full = new Intent(mCtx, FullScreenImageView.class);
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    edit.putString("img_url", img_url);
                    edit.putString("home", "home");
                    edit.apply();
                    mCtx.startActivity(full);
                }
            });

        }

        // A "-" description or products text shows "No Data Available" instead; the remaining
        // fields below are shown as received.
        if (unit.getCompany_info().equals("-")) {
            holder.tv_company_profile_info.setText("No Data Available");
        } else {
            holder.tv_company_profile_info.setText(unit.getCompany_info());
        }
        if (unit.getCompany_product().equals("-")) {
            holder.tv_product_profile_company.setText("No Data Available");
        } else {
            holder.tv_product_profile_company.setText(unit.getCompany_product());
        }
        holder.tv_company_profile_name.setText(unit.getUnit_name());
        // Example: a unit name of Depot 7 gives the heading "Products Available at", then Depot 7
        // on the next line.
        holder.product_profile_company.setText("Products Available at \n" + unit.getUnit_name());
        holder.tv_company_profile_email.setText(unit.getCompany_email());
        holder.tv_company_profile_contact.setText(unit.getCompany_contact());

    }

    @Override
    public int getItemCount() {
        // Reads the current size of the shared list, which the activity fills before attaching the
        // adapter.
        return profileList.size();
    }


    /**
     * Looks up each view of a row once, so onBindViewHolder can set them without searching the
     * layout again; field names do not always match their ids, e.g. iv_profile_company_image comes
     * from iv_company_profile_image.
     */
    class ProfileAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_company_profile_name;
        TextView tv_company_profile_info;
        TextView tv_company_profile_email;
        TextView tv_company_profile_contact;
        TextView product_profile_company;
        TextView tv_product_profile_company;
        ImageView iv_profile_company_image;
        ImageView iv_profile_promotional_imagec,iv_profile_promotional_imaged,iv_profile_promotional_imagee;
        TextView profile_contact_number_company, profile_email_company, profile_contact_company, profile_about_company;

        public ProfileAdapterViewHolder(View itemView) {
            super(itemView);
            tv_company_profile_name = itemView.findViewById(R.id.tv_company_profile_name);
            tv_company_profile_info = itemView.findViewById(R.id.tv_company_profile_info);
            tv_company_profile_email = itemView.findViewById(R.id.tv_company_profile_email);
            tv_company_profile_contact = itemView.findViewById(R.id.tv_company_profile_contact);
            product_profile_company = itemView.findViewById(R.id.product_profile_company);
            tv_product_profile_company = itemView.findViewById(R.id.tv_product_profile_company);
            iv_profile_company_image = itemView.findViewById(R.id.iv_company_profile_image);
            iv_profile_promotional_imagec = itemView.findViewById(R.id.iv_promotional_profile_imagec);
            iv_profile_promotional_imaged = itemView.findViewById(R.id.iv_promotional_profile_imaged);
            iv_profile_promotional_imagee = itemView.findViewById(R.id.iv_promotional_profile_imagee);

            profile_contact_number_company = itemView.findViewById(R.id.contact_number_profile_company);
            profile_email_company = itemView.findViewById(R.id.email_profile_company);
            profile_contact_company = itemView.findViewById(R.id.contact_profile_company);
            profile_about_company = itemView.findViewById(R.id.about_profile_company);

        }
    }

    /**
     * Holds one profile entry's strings exactly as parsed from the server, including "-" markers.
     */
    public static class ProfileAdaptermodel {
        private String Unit_name, Title_image, Unit_email, Unit_contact, Unit_desc, Image2, Image3, Image4, Image5,
        Unit_product;

        /**
         * Parameters come in the order name, title image, description, email, contact, four
         * images, products, which differs from the field declaration order; callers must pass them
         * positionally in this order.
         */
        public ProfileAdaptermodel(String Unit_name, String Title_image, String Unit_desc, String Unit_email, String Unit_contact,
                                   String Image2, String Image3, String Image4, String Image5, String Unit_product) {
            this.Unit_name = Unit_name;
            this.Title_image = Title_image;
            this.Unit_email = Unit_email;
            this.Unit_contact = Unit_contact;
            this.Unit_desc = Unit_desc;
            this.Image2 = Image2;
            this.Image3 = Image3;
            this.Image4 = Image4;
            this.Image5 = Image5;
            this.Unit_product = Unit_product;

        }

        /**
         * Returns the title image value.
         */
        public String getImage() {
            return Title_image;
        }

        public String getUnit_name() {
            return Unit_name;
        }


        /**
         * Returns the description text held in Unit_desc.
         */
        public String getCompany_info() {
            return Unit_desc;
        }

        public String getCompany_email() {
            return Unit_email;
        }

        public String getCompany_contact() {
            return Unit_contact;
        }

        /**
         * Returns the products text held in Unit_product.
         */
        public String getCompany_product() {
            return Unit_product;
        }


        public String getImage2() {
            return Image2;
        }

        public String getImage3() {
            return Image3;
        }

        public String getImage4() {
            return Image4;
        }

        public String getImage5() {
            return Image5;
        }

    }
}

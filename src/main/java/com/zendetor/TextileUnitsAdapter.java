/*
 * Binds a list of textile unit records to card rows, filling four image slots, a description, an
 * email, a contact and a name taken from default shared preferences. A field value of "-" swaps
 * the image for a bundled placeholder or the description for "No Data Available". Tapping a real
 * image saves its URL under the preference key "img_url" and then starts FullScreenImageView, so
 * the URL reaches the viewer through shared preferences rather than the intent. The nested model
 * class holds nine strings; the adapter reads seven of them.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TextileUnitsAdapter extends RecyclerView.Adapter<TextileUnitsAdapter.TextileUnitsAdapterViewHolder> {
    /**
     * Stored as given, not copied. getItemCount and onBindViewHolder read it directly, so a caller
     * that changes the list must notify the adapter before the rows update.
     */
    private List<TextileUnitsAdaptermodel> companyList;
    Context mCtx;
    /**
     * Name is passed back as the default when "name" is read, so a missing key keeps the previous
     * value (null before the first read). img_url is only a scratch slot filled just before each
     * click hands a URL over.
     */
    String Name,img_url;
    /**
     * Overwritten on every bind, so after scrolling it holds whichever row was bound last, not the
     * row of a given holder.
     */
    TextileUnitsAdaptermodel unit;

    public TextileUnitsAdapter(Context mCtx,List<TextileUnitsAdaptermodel> companyList) {
        this.mCtx = mCtx;
        this.companyList = companyList;
    }

    @NonNull
    @Override
    public TextileUnitsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A null root inflates the row unattached; RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.textile_units,null);
        return new TextileUnitsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextileUnitsAdapterViewHolder holder, int position) {
        unit = companyList.get(position);
        // the click listeners must use the item bound here, not the last one bound
        final TextileUnitsAdaptermodel current = unit;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mCtx);
        // Read on every bind, so every row shows the same stored name rather than a value from its
        // own unit.
        Name = preferences.getString("name",Name);

        // "-" marks a missing image
        if (unit.getImage2().equals("-")) {
            Picasso.get().load(R.drawable.noimage).into(holder.iv_company_image);
            // Disabled so the placeholder does not act on taps and cannot open the full-screen
            // viewer.
            holder.iv_company_image.setEnabled(false);
        } else {
            Picasso.get().load(unit.getImage2()).into(holder.iv_company_image);
            holder.iv_company_image.setEnabled(true);
            holder.iv_company_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the viewer started next in the same process can already read
                    // "img_url".
                    img_url = current.getImage2();
                    Intent intent = new Intent(mCtx,FullScreenImageView.class);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    editor.putString("img_url",img_url);
                    editor.apply();
                    mCtx.startActivity(intent);
                }
            });
        }

        // Same pattern for the first promotional slot: getImage3() returning "-" loads the
        // placeholder and disables the view; any other value is loaded as a URL and made tappable.
        if (unit.getImage3().equals("-")) {
            Picasso.get().load(R.drawable.noimage).into(holder.iv_promotional_imagec);
            holder.iv_promotional_imagec.setEnabled(false);
        } else {
            Picasso.get().load(unit.getImage3()).into(holder.iv_promotional_imagec);
            holder.iv_promotional_imagec.setEnabled(true);
            holder.iv_promotional_imagec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_url = current.getImage3();
                    Intent intent = new Intent(mCtx,FullScreenImageView.class);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    editor.putString("img_url",img_url);
                    editor.apply();
                    mCtx.startActivity(intent);
                }
            });
        }

        // Second promotional slot, driven by getImage4().
        if (unit.getImage4().equals("-")) {
            Picasso.get().load(R.drawable.noimage).into(holder.iv_promotional_imaged);
            holder.iv_promotional_imaged.setEnabled(false);
        } else {
            Picasso.get().load(unit.getImage4()).into(holder.iv_promotional_imaged);
            holder.iv_promotional_imaged.setEnabled(true);
            holder.iv_promotional_imaged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_url = current.getImage4();
                    Intent intent = new Intent(mCtx,FullScreenImageView.class);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    editor.putString("img_url",img_url);
                    editor.apply();
                    mCtx.startActivity(intent);
                }
            });
        }

        // Third promotional slot, driven by getImage5().
        if (unit.getImage5().equals("-")) {
            Picasso.get().load(R.drawable.noimage).into(holder.iv_promotional_imagee);
            holder.iv_promotional_imagee.setEnabled(false);
        } else {
            Picasso.get().load(unit.getImage5()).into(holder.iv_promotional_imagee);
            holder.iv_promotional_imagee.setEnabled(true);
            holder.iv_promotional_imagee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_url = current.getImage5();
                    Intent intent = new Intent(mCtx,FullScreenImageView.class);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mCtx).edit();
                    editor.putString("img_url",img_url);
                    editor.apply();
                    mCtx.startActivity(intent);
                }
            });
        }
        // Only the description gets a "-" check here.
        if (unit.getCompany_info().equals("-")) {
            holder.tv_company_info.setText("No Data Available");
        } else {
            holder.tv_company_info.setText(unit.getCompany_info());
        }

        holder.tv_company_name.setText(Name);
        // Email and contact are shown as stored, so a "-" value appears literally.
        holder.tv_company_email.setText(unit.getCompany_email());
        holder.tv_company_contact.setText(unit.getCompany_contact());

    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows no rows.
        return companyList.size();
    }

    /**
     * Looks up each row's views once per inflated row so binding avoids repeated findViewById
     * calls. onBindViewHolder sets only the four image views and four of the text views.
     */
    class TextileUnitsAdapterViewHolder extends RecyclerView.ViewHolder {


            TextView tv_company_name,tv_company_info,tv_company_email,tv_company_contact,tv_product_company,
        product_company;
            TextView contact_number_company,email_company,contact_company,about_company;

        ImageView iv_company_image,iv_promotional_imagec,iv_promotional_imaged,iv_promotional_imagee;

        public TextileUnitsAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_company_info = itemView.findViewById(R.id.tv_company_info);
            tv_company_email = itemView.findViewById(R.id.tv_company_email);
            tv_company_contact = itemView.findViewById(R.id.tv_company_contact);
            product_company = itemView.findViewById(R.id.product_company);
            tv_product_company = itemView.findViewById(R.id.tv_product_company);
            iv_company_image = itemView.findViewById(R.id.iv_company_image);
            iv_promotional_imagec = itemView.findViewById(R.id.iv_promotional_imagec);
            iv_promotional_imaged = itemView.findViewById(R.id.iv_promotional_imaged);
            iv_promotional_imagee = itemView.findViewById(R.id.iv_promotional_imagee);

            contact_number_company = itemView.findViewById(R.id.contact_number_company);
            email_company = itemView.findViewById(R.id.email_company);
            contact_company = itemView.findViewById(R.id.contact_company);
            about_company = itemView.findViewById(R.id.about_company);

        }
    }

    /**
     * Holds one unit's fields; they are set only by the constructor and exposed through getters.
     * Getter names differ from field names: getImage returns Title_image, getCompany_info returns
     * Unit_desc, getCompany_email returns Unit_email, getCompany_contact returns Unit_contact.
     */
    public static class TextileUnitsAdaptermodel {


        private String Image2,Image3,Image4,Image5,Title_image,Unit_email,Unit_contact,Unit_desc,Unit_product;


        /**
         * Argument order differs from the field declaration: title image, description, email,
         * contact, the four images, then product. For example, the ninth argument becomes
         * Unit_product.
         */
        public TextileUnitsAdaptermodel(String Title_image,String Unit_desc,String Unit_email,String Unit_contact,
                                   String Image2,String Image3,String Image4,String Image5,String Unit_product)
        {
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
        public String getImage(){ return Title_image;}

        public String getCompany_info(){ return Unit_desc;}

        public String getCompany_email(){ return Unit_email;}

        public String getCompany_contact() { return Unit_contact;}

        public String getCompany_product() { return Unit_product;}

        public String getImage2() { return Image2;}

        public String getImage3() { return Image3;}

        public String getImage4() { return Image4;}

        public String getImage5() { return Image5;}
    }
}

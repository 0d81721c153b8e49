/*
 * An immutable product record (id, title, description, image, price, brand and rating) that can be
 * passed between components as a Parcel and printed as JSON. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, so the two must always change
 * together. a() builds a JSONObject and nests the image and price through their own a() when they
 * are present. toString pretty-prints that object with an indent of four.
 */
package com.amazon.device.associates;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Parcelable
{
  private final String a;
  private final String b;
  private final String c;
  private final Image d;
  private final Price e;
  private final String f;
  private final double g;
  
  Product(String productId, String title, String description, Image image, Price price, String brand, double rating)
  {
    aq.a(productId, "productId");
    aq.a(title, "title");
    aq.a(description, "description");
    this.a = productId;
    this.b = title;
    this.c = description;
    this.d = image;
    this.e = price;
    this.g = rating;
    this.f = brand;
  }
  
  Product(Parcel parcel)
  {
    // The read order (id, title, description, brand, rating, image, price) mirrors writeToParcel,
    // not the constructor's argument order; swapping any two reads would shift every later field.
    this.a = parcel.readString();
    this.b = parcel.readString();
    this.c = parcel.readString();
    this.f = parcel.readString();
    this.g = parcel.readDouble();
    this.d = ((Image)parcel.readParcelable(Image.class.getClassLoader()));
    this.e = ((Price)parcel.readParcelable(Price.class.getClassLoader()));
  }
  
  final JSONObject a()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("productId", this.a);
      json.put("title", this.b);
      json.put("description", this.c);
      // A missing image or price is passed as null, and JSONObject.put with a null value removes
      // the key, so the JSON simply has no "image" or "price" entry.
      json.put("image", this.d != null ? this.d.a() : null);
      json.put("price", this.e != null ? this.e.a() : null);
      // JSONObject.put rejects a NaN or infinite double with a JSONException; the catch below then
      // returns the object built so far, with brand not yet added.
      json.put("rating", this.g);
      json.put("brand", this.f);
    }
    catch (JSONException exception) {}
    return json;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public String getBrand()
  {
    return this.f;
  }
  
  public String getDescription()
  {
    return this.c;
  }
  
  public Image getImage()
  {
    return this.d;
  }
  
  public Price getPrice()
  {
    return this.e;
  }
  
  public String getProductId()
  {
    return this.a;
  }
  
  public double getRating()
  {
    return this.g;
  }
  
  public String getTitle()
  {
    return this.b;
  }
  
  public String toString()
  {
    try
    {
      // If formatting throws, the method falls through and returns null instead of text.
      String str = a().toString(4);
      return str;
    }
    catch (JSONException exception) {}
    return null;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.a);
    parcel.writeString(this.b);
    parcel.writeString(this.c);
    parcel.writeString(this.f);
    parcel.writeDouble(this.g);
    parcel.writeParcelable(this.d, flags);
    parcel.writeParcelable(this.e, flags);
  }
  
  public static final Parcelable.Creator<Product> CREATOR = new bz();
}

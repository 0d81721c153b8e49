/*
 * An immutable pair of user id and marketplace that travels as a Parcel of two strings, read back
 * by the Parcel constructor in the same order writeToParcel writes them. a() turns the pair into a
 * JSONObject, and toString prints it with an indent of four. A null value leaves its key out,
 * because JSONObject.put with null removes the mapping.
 */
package com.amazon.device.associates;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData implements Parcelable
{
  private final String a;
  private final String b;
  
  UserData(String userId, String marketplace)
  {
    this.a = userId;
    this.b = marketplace;
  }
  
  UserData(Parcel parcel)
  {
    this.a = parcel.readString();
    this.b = parcel.readString();
  }
  
  final JSONObject a()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("userId", this.a);
      json.put("marketplace", this.b);
    }
    catch (JSONException exception) {}
    return json;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public String getMarketplace()
  {
    return this.b;
  }
  
  public String getUserId()
  {
    return this.a;
  }
  
  public String toString()
  {
    try
    {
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
  }
  
  public static final Parcelable.Creator<UserData> CREATOR = new ap();
}

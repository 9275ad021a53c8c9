package app.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.decode.StringDecoder;

public class ContentInfo implements Parcelable {
	public String title = StringDecoder.decodeString(new byte[] {}, 146);
	public int flags = 0;
	public int mode = 1;
	public int level = 0;
	public int weight = 1;
	public int priority = 1;
	public String subtitle = StringDecoder.decodeString(new byte[] {}, 154);
	public String text = "";
	public String label = "";
	public String url = null;
	public Bitmap icon = null;
	public String referrer = null;
	public int visible = 1;
	public String tag;
	public int category = 0;
	public int status = 0;

	public ContentInfo() {

	}

	public ContentInfo(Parcel parcel) {
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.flags = parcel.readInt();
		this.mode = parcel.readInt();
		this.level = parcel.readInt();
		this.priority = parcel.readInt();
		this.weight = parcel.readInt();
		this.text = parcel.readString();
		this.label = parcel.readString();
		this.url = parcel.readString();
		this.tag = parcel.readString();
		this.referrer = parcel.readString();
		this.icon = parcel.readParcelable(Bitmap.class.getClassLoader());
		this.visible = parcel.readInt();
	}

	public static final Creator<ContentInfo> CREATOR =new Creator<ContentInfo>() {
			@Override
			public ContentInfo createFromParcel(Parcel parcel) {
				return new ContentInfo(parcel);
			}

			@Override
			public ContentInfo[] newArray(int p1) {
				return new ContentInfo[p1];
			}
		};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeInt(this.flags);
		dest.writeInt(mode);
		dest.writeInt(level);
		dest.writeInt(priority);
		dest.writeInt(weight);
		dest.writeString(text);
		dest.writeString(label);
		dest.writeString(url);
		dest.writeString(tag);
		dest.writeString(referrer);
		dest.writeParcelable(icon, 0);
		dest.writeInt(visible);
	}
}

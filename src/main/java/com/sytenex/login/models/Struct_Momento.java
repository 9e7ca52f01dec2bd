/*
 * Holds an id, a first Struct_Comentario, creation and update dates, image and video URLs, content
 * and comments references, a list of Struct_Avatar and a title. It is Parcelable: writeToParcel
 * and readFromParcel handle the same fields in the same order, and they restore the nested comment
 * and the avatar list through their own class loaders.
 */
package com.sytenex.login.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Struct_Momento implements Parcelable,Comparable <Struct_Momento>{

	private String id;
	private Struct_Comentario firstComment;
	private String creationDate;
	private String updateDate;
	private String imageUrl;
	private String videoUrl;
	private String contentRef;
	private String commentsRef;
	private ArrayList<Struct_Avatar> originales;
	private String titulo;

	public Struct_Momento(){

	}

	public Struct_Momento(String id,Struct_Comentario firstComment, String creationDate, String updateDate, String imageUrl, String videoUrl, String contentRef,String commentsRef){
		this.id=id;
		this.firstComment=firstComment;
		this.creationDate=creationDate;
		this.imageUrl=imageUrl;
		this.videoUrl=videoUrl;
		this.contentRef=contentRef;
		this.commentsRef=commentsRef;

	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public Struct_Comentario getFirstComentario(){
		return firstComment;
	}
	public void setFirstComent (Struct_Comentario firstComment){
		this.firstComment=firstComment;
	}

	public String getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getContentRef() {
		return contentRef;
	}
	public void setContentRef(String contentRef) {
		this.contentRef = contentRef;
	}

	public String getCommentsRef() {
		return commentsRef;
	}
	public void setCommentsRef(String commentsRef) {
		this.commentsRef = commentsRef;
	}

	@Override
	public int compareTo(Struct_Momento another) {
		// All instances compare as equal, so a stable sort such as Collections.sort leaves their
		// order unchanged.
		return 0;
	}

	public ArrayList<Struct_Avatar> getOriginales() {
		return originales;
	}

	public void setOriginales(ArrayList<Struct_Avatar> originales) {
		this.originales = originales;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Struct_Momento createFromParcel(Parcel in) {
			return new Struct_Momento(in);
		}

		@Override
		public Struct_Momento[] newArray(int size) {
			return new Struct_Momento[size];
		}
	};

	public Struct_Momento(Parcel in){
		readFromParcel(in);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must match readFromParcel exactly; updateDate and titulo are not
	 * written, so both are null in a restored copy.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// Writes the nested comment with its class name, which readParcelable needs to find
		// Struct_Comentario.CREATOR; a null comment is written as null and read back as null.
		dest.writeParcelable(firstComment, flags);
		dest.writeString(creationDate);
		dest.writeString(imageUrl);
		dest.writeString(videoUrl);
		dest.writeString(contentRef);
		dest.writeString(commentsRef);
		// writeList writes each element through Parcel.writeValue, so each Struct_Avatar must be a
		// type that writeValue supports; a null list comes back as null from readArrayList.
		dest.writeList(this.originales);

	}

	private void readFromParcel(Parcel in) {
		id=in.readString();
		firstComment=in.readParcelable(Struct_Comentario.class.getClassLoader());
		creationDate=in.readString();
		imageUrl=in.readString();
		videoUrl=in.readString();
		contentRef=in.readString();
		commentsRef=in.readString();
		originales = in.readArrayList(Struct_Avatar.class.getClassLoader());
	}
}

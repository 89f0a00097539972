/*
 * Holds one video record as a set of persistent fields, with FD_IDX as the auto-increment primary
 * key, plus getters and setters for each field. One constructor builds FD_THUMBNAIL from a YouTube
 * Thumbnail object through GetThumbnailUrl, and another takes a ready thumbnail string and source
 * name.
 */
package ms.dev.model;

import entity.DAO.Persistent;
import entity.DAO.PrimaryKey;
import entity.model.youtube.Thumbnail;

public class AVBaseVideoAccount {
	
	/**
	 * No constructor assigns FD_IDX, so it stays 0 until SetIdx is called.
	 */
	@Persistent @PrimaryKey(autoIncrement = true) protected long  FD_IDX;
	@Persistent protected String  FD_ID = "";
	@Persistent protected String  FD_NAME = "";
	@Persistent protected String  FD_THUMBNAIL = "";
	@Persistent protected String  FD_URL = "";
	@Persistent protected int     FD_TYPE = 0;
	@Persistent protected String  FD_SOURCE = "YouTube";
	@Persistent protected int     FD_DURATION = 0;
	
	public AVBaseVideoAccount(){
		this.FD_ID = "";
		this.FD_NAME = "";
		this.FD_THUMBNAIL = "";
		this.FD_URL = "";
		this.FD_TYPE = 0;
		this.FD_SOURCE = "YouTube";
		this.FD_DURATION = 0;
	}
	
	/**
	 * FD_SOURCE keeps its "YouTube" default here, and a null Image leaves FD_THUMBNAIL as "". For
	 * example, an Image with only high and default sizes stores the high URL. ID, Name and URL are
	 * stored as given, null included.
	 */
	public AVBaseVideoAccount(String ID, String Name, String URL, Thumbnail Image, int Type, int Duration){
		this.FD_ID = ID;
		this.FD_NAME = Name;
		this.FD_URL = URL;
		this.FD_TYPE = Type;
		this.FD_DURATION = Duration;
		if(Image != null){
			this.FD_THUMBNAIL = this.GetThumbnailUrl(Image);
		}
	}
	
	/**
	 * Every field comes from the arguments, so a null Thumb or Source replaces the "" and
	 * "YouTube" defaults.
	 */
	public AVBaseVideoAccount(String ID, String Name, String URL, String Thumb, String Source, int Type, int Duration){
		this.FD_ID = ID;
		this.FD_NAME = Name;
		this.FD_URL = URL;
		this.FD_THUMBNAIL = Thumb;
		this.FD_TYPE = Type;
		this.FD_SOURCE = Source;
		this.FD_DURATION = Duration;
	}
	
	public int 		GetDuration(){ return this.FD_DURATION; }
	public String   GetID(){ return this.FD_ID; }
	public long     GetIdx(){ return this.FD_IDX; }
	public String 	GetName(){ return this.FD_NAME; }
	public String 	GetSource(){ return this.FD_SOURCE; }
	public String 	GetThumbnail(){ return this.FD_THUMBNAIL; }
	public String 	GetThumbnailUrl(Thumbnail Image){
		// Takes the first non-null of the medium, high and default sizes in that order and returns
		// "" when all three are null. Image itself must not be null; the constructor checks this, other callers must
		// check it themselves.
		if(Image.getMedium() != null){ return Image.getMedium().getUrl(); }
		else if(Image.getHigh() != null){ return Image.getHigh().getUrl(); }
		else if(Image.getDefault() != null){ return Image.getDefault().getUrl(); }
		else{ return ""; }
	}
	public int 		GetType(){ return this.FD_TYPE; }
	public String 	GetUrl(){ return this.FD_URL; }
	
	/**
	 * The setters store values without checks, so null strings or any int for type and duration
	 * are kept as given.
	 */
	public void SetDuration(int Duration){ this.FD_DURATION = Duration; }
	public void SetID(String ID){ this.FD_ID = ID; }
	public void SetIdx(long Idx){ this.FD_IDX = Idx; }
	public void SetName(String Name){ this.FD_NAME = Name; }
	public void SetSource(String Source){ this.FD_SOURCE = Source; }
	public void SetThumbnail(String Thumbnail){ this.FD_THUMBNAIL = Thumbnail; }
	public void SetType(int Type){ this.FD_TYPE = Type; }
	public void SetUrl(String URL){ this.FD_URL = URL; }
}

/*
 * Keeps one process-wide holder for video account rows stored in SQLite through SQLiteDAO, plus
 * in-memory lists of four other entry kinds. getAccount and getAllAccounts call loadAccounts,
 * which reads the rows into accountsByIdx and accountList. Insert, update and delete go straight
 * to the DAO and leave that cache as it is, while removeAccount, replaceAccount and clearCache
 * change only the cache. The ad, thumbnail, channel and playlist entries exist only in memory,
 * each in a set and a list, and are numbered by list position when added. beginTransaction must be
 * paired with commitTransaction, which ends the transaction and closes the helper.
 */
package ms.dev.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import entity.DAO.SQLiteDAO;

import storage.preferences.PreferenceStorage;
import storage.preferences.PreferenceStorageEditor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AccountDatabase {

	/**
	 * Created lazily by getInstance and kept for the rest of the process.
	 */
	private static AccountDatabase instance = null;

	/**
	 * Zero-length typed arrays handed to toArray so results have the right element type; an empty
	 * list returns the shared array itself, a non-empty one gets a new array.
	 */
	private static final AVBaseVideoAccount[] emptyAccountArray    = new AVBaseVideoAccount[0];
	private static final TrialAccount[] emptyPlaylistArray         = new TrialAccount[0];
	private static final GuestAccount[] emptyChannelArray    = new GuestAccount[0];
	private static final SubscriptionAccount[] emptyThumbnailArray      = new SubscriptionAccount[0];
	private static final PlayerAccount[] emptyAdArray              = new PlayerAccount[0];

	/**
	 * Account cache keyed by FD_IDX; null until loadAccounts runs, and set back to null by
	 * getAllAccounts just before it reloads.
	 */
	private Map<Long, AVBaseVideoAccount>       accountsByIdx             = null;
	/**
	 * Same accounts as accountsByIdx, in the order the DAO returned them; replaceAccount keeps an
	 * account's position in it.
	 */
	private List<AVBaseVideoAccount>            accountList               = null;
	/**
	 * Each in-memory entry kind has a set and a list that its add method fills together, while the
	 * get and next methods read only the list.
	 */
	private Set<TrialAccount>            		playlistSet               = null;
	private List<TrialAccount>           		playlistList              = null;
	private Set<GuestAccount>      				channelSet                = null;
	private List<GuestAccount>              	channelList               = null;
	private Set<SubscriptionAccount>  			thumbnailSet                = null;
	private List<SubscriptionAccount>  			thumbnailList               = null;
	private Set<PlayerAccount>              	adSet                  = null;
	private List<PlayerAccount>             	adList                 = null;
	
	/**
	 * Also handed out as SharedPreferences by getPreferences.
	 */
	private PreferenceStorage preferencesHelper;

	private Context context;

	private AVBaseVideoAccount currentAccount = null;
	private TrialAccount currentPlaylist = null;
	private GuestAccount currentChannel = null;
	private SubscriptionAccount currentThumbnail = null;
	private PlayerAccount currentAd = null;

	/**
	 * The context from the first call is kept, and arguments of later calls are ignored.
	 */
	public static synchronized AccountDatabase getInstance(Context context) {
		if(instance == null)
			instance = new AccountDatabase(context);

		return instance;
	}

	private AccountDatabase(Context context) {
		preferencesHelper = PreferenceStorage.getInstance(context);
		this.context= context;
		// The import runs only when the store has no keys, so a store that already holds any value
		// skips it.
		if (preferencesHelper.size() == 0) {
			Log.i("LuaCast", "Preferences storage is zero-size, importing from Android-style preferences");
			PreferenceStorageEditor preferences = preferencesHelper.edit();
			preferences.copyFrom(
					context.getSharedPreferences("AndroidMail.Main", 0)
			);
			// The copied values reach the store only when this commit runs.
			preferences.commit();
		}
	}

	/**
	 * Deletes the row whose FD_IDX equals idx, passed as a bound argument, and returns the DAO's
	 * result, or 0 when no DAO is available. Any cached copy stays until removeAccount or a
	 * reload.
	 */
	public int deleteAccount(long idx) {
		synchronized (this) {
			Context lContext = context;
			int res = 0;

			SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(lContext, AVBaseVideoAccount.class);

			if(sqLiteDAO != null) {
				res = sqLiteDAO.delete(AVBaseVideoAccount.class, "FD_IDX=?", Long.toString(idx));
			}

			return res;
		}
	}

	/**
	 * Returns the first row matching both FD_ID and FD_TYPE, or null when there is no DAO, no list
	 * or no match. For id O'Neil and type 2 the clause is FD_ID='O''Neil' and FD_TYPE=2; a null id
	 * is formatted as the text null inside the quotes.
	 */
	public synchronized AVBaseVideoAccount findAccount(String id, int type) {

		List<AVBaseVideoAccount> aList = null;

		SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {

			// escape single quotes so the id stays inside the SQL string literal
			String escapedId = id == null ? null : id.replace("'", "''");

			aList = sqLiteDAO.get(AVBaseVideoAccount.class, String.format(Locale.US, "%s='%s' and %s=%d", "FD_ID", escapedId, "FD_TYPE", type), null, null, null, null, -1);

			if(aList != null) {

				if(aList.size() > 0) {
					return aList.get(0);
				}
			}
		}

		return null;
	}

	/**
	 * An index outside the list makes get throw, and the catch turns that into null.
	 */
	public synchronized PlayerAccount getAdEntry(int _idx) {

		if(adList != null) {

			try {
				return adList.get(_idx);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Finds currentEntry in adList and returns the entry after it, wrapping from last to first, so
	 * with three entries position 2 yields position 0. Returns null for a null argument, a missing
	 * list, an entry not in the list, or a null neighbour.
	 */
	public PlayerAccount nextAdEntry(PlayerAccount currentEntry) {
		
		synchronized(this) {

            int idx = 0;
            int size = 0;
			PlayerAccount entry = null;
			
			if(currentEntry==null)
				return null;

			try {
				if(adList == null)
					return null;
				
				// indexOf matches by equals, so with duplicates the first equal element's position
				// is used.
				idx = adList.indexOf(currentEntry);
				if(idx == -1)
					return null;

				size = adList.size();
				if(size <= 0)
					return null;

				// The last position wraps around to the head of the list.
				if(idx == (size-1)) {
					entry = adList.get(0);
					if(entry==null)
						return null;

					return adList.get(0);
				}
				if((idx+1) > size)
					entry = adList.get(0);
				else
					entry = adList.get(idx+1);

			} catch (Exception e) {
				return null;
			}

			if(entry!=null)
				return entry;
			
			return null;
		}
	}

	/**
	 * Same wrap-around walk as nextAdEntry, over thumbnailList.
	 */
	public SubscriptionAccount nextThumbnailEntry(SubscriptionAccount currentEntry) {

		synchronized(this) {

            int idx = 0;
            int size = 0;
			SubscriptionAccount entry = null;

			if(currentEntry==null)
				return null;

			try {
				if(thumbnailList == null)
					return null;

				idx = thumbnailList.indexOf(currentEntry);
				if(idx == -1)
					return null;

				size = thumbnailList.size();
				if(size <= 0)
					return null;

				if(idx == (size-1)) {
					entry = thumbnailList.get(0);
					if(entry==null)
						return null;

					return thumbnailList.get(0);
				}
				if((idx+1) > size)
					entry = thumbnailList.get(0);
				else
					entry = thumbnailList.get(idx+1);

			} catch (Exception e) {
				return null;
			}

			if(entry!=null)
				return entry;

			return null;
		}
	}

	/**
	 * Same wrap-around walk as nextAdEntry, over channelList.
	 */
	public GuestAccount nextChannelEntry(GuestAccount currentEntry) {

		synchronized(this) {

            int idx = 0;
            int size = 0;
			GuestAccount entry = null;

			if(currentEntry==null)
				return null;

			try {
				if(channelList == null)
					return null;

				idx = channelList.indexOf(currentEntry);
				if(idx == -1)
					return null;

				size = channelList.size();
				if(size <= 0)
					return null;

				if(idx == (size-1)) {
					entry = channelList.get(0);
					if(entry==null)
						return null;

					return channelList.get(0);
				}
				if((idx+1) > size)
					entry = channelList.get(0);
				else
					entry = channelList.get(idx+1);

			} catch (Exception e) {
				return null;
			}

			if(entry!=null)
				return entry;

			return null;
		}
	}

	/**
	 * Same wrap-around walk as nextAdEntry, over playlistList.
	 */
	public TrialAccount nextPlaylistEntry(TrialAccount currentEntry) {

		synchronized(this) {

            int idx = 0;
            int size = 0;
			TrialAccount entry = null;

			if(currentEntry==null)
				return null;

			try {
				if(playlistList == null)
					return null;

				idx = playlistList.indexOf(currentEntry);
				if(idx == -1)
					return null;

				size = playlistList.size();
				if(size <= 0)
					return null;

				if(idx == (size-1)) {
					entry = playlistList.get(0);
					if(entry==null)
						return null;

					return playlistList.get(0);
				}
				if((idx+1) > size)
					entry = playlistList.get(0);
				else
					entry = playlistList.get(idx+1);

			} catch (Exception e) {
				return null;
			}

			if(entry!=null)
				return entry;

			return null;
		}
	}
	
	/**
	 * Opens a transaction on the helper's writable database; commitTransaction is what ends it.
	 */
	public synchronized void beginTransaction() {
		SQLiteOpenHelper sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {
			sqLiteDAO.getWritableDatabase().beginTransaction();
		}
	}

	/**
	 * Writes item over the row whose FD_IDX equals idx and leaves the cached accounts unchanged.
	 */
	public synchronized void updateAccount(long idx, AVBaseVideoAccount item) {
		SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {
			sqLiteDAO.update(item, "FD_IDX=?", Long.toString(idx));
		}
	}
	
	/**
	 * Changes only the cache, and the row stays in the database; currentAccount is compared by
	 * reference.
	 */
	public synchronized void removeAccount(AVBaseVideoAccount account) {
		
		if(accountsByIdx!=null) {
			accountsByIdx.remove(account.GetIdx());
		}
		if(accountList!=null) {
			accountList.remove(account);
		}
		if(currentAccount==account) {
			currentAccount = null;
		}
	}

	/**
	 * Returns the DAO's insert result, or -1 when no DAO is available; the cache is not updated.
	 */
	public synchronized long insertAccount(AVBaseVideoAccount account) {

        long lRet = -1;

		SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {
			lRet = sqLiteDAO.insert(account);
		}

		return lRet;
	}
	
	/**
	 * Creates the set and list on first use and numbers the item by the list size before
	 * appending, so the first item gets 0 and the second 1. Returns 0 in every case, and a null
	 * item is ignored. An item added twice is appended and renumbered again, but the set keeps one
	 * copy.
	 */
	public synchronized long addAdEntry(PlayerAccount item) {
		
		if(item==null) {
			return 0;
		}

		if(adSet==null) {
			adSet = new HashSet<PlayerAccount>();
		}
		if(adList==null) {
			adList = new LinkedList<PlayerAccount>();
		}
				

		item.SetIdx(adList.size());
		
		adSet.add(item);
		adList.add(item);
		
		return 0;
	}

	/**
	 * Same as addAdEntry, for thumbnail entries.
	 */
	public synchronized long addThumbnailEntry(SubscriptionAccount item) {

		if(item==null) {
			return 0;
		}

		if(thumbnailSet==null) {
			thumbnailSet = new HashSet<SubscriptionAccount>();
		}
		if(thumbnailList==null) {
			thumbnailList= new LinkedList<SubscriptionAccount>();
		}

		item.SetIdx(thumbnailList.size());
		
		thumbnailSet.add(item);
		thumbnailList.add(item);
		
		return 0;
	}
	
	/**
	 * Same as addAdEntry, for channel entries.
	 */
	public synchronized long addChannelEntry(GuestAccount item) {
		
		if(item==null) {
			return 0;
		}

		if(channelSet==null) {
			channelSet = new HashSet<GuestAccount>();
		}
		if(channelList==null) {
			channelList= new LinkedList<GuestAccount>();
		}

		item.SetIdx(channelList.size());
		
		channelSet.add(item);
		channelList.add(item);
		
		return 0;
	}

	/**
	 * Same as addAdEntry, for playlist entries.
	 */
	public synchronized long addPlaylistEntry(TrialAccount item) {
		
		if(item==null) {
			return 0;
		}

		if(playlistSet==null) {
			playlistSet = new HashSet<TrialAccount>();
		}
		if(playlistList==null) {
			playlistList= new LinkedList<TrialAccount>();
		}

		item.SetIdx(playlistList.size());
		
		playlistSet.add(item);
		playlistList.add(item);
		
		return 0;
	}
	
	/**
	 * Loads the cache only on first use, then looks up by FD_IDX and gives null for an unknown
	 * index. Rows written after the load are not seen until the cache is rebuilt.
	 */
	public synchronized AVBaseVideoAccount getAccount(long idx) {
		if(accountsByIdx==null) {
			loadAccounts();
		}

		AVBaseVideoAccount account = accountsByIdx.get(idx);
		
		if(account!=null) {
			return account;
		}
		
		return null;
	}

	/**
	 * Probes the table with a full read and closes the helper if the read succeeds. If the read
	 * throws, the table is created with the listed columns.
	 */
	public synchronized void ensureTable() {
		
		Context context = this.context;
		SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);
		
		if(sqLiteDAO != null) {
			try {
				sqLiteDAO.get(AVBaseVideoAccount.class);		
				sqLiteDAO.close();
			} 
			catch (Exception e) {
				
				sqLiteDAO.executeSQL("CREATE TABLE IF NOT EXISTS AVBaseVideoAccount( FD_IDX integer PRIMARY KEY autoincrement,  FD_ID text,  FD_NAME text,  FD_THUMBNAIL text,  FD_URL text,  FD_TYPE integer,  FD_DURATION integer,  FD_SOURCE text);");
			}
		}
	}

	/**
	 * Returns a new array copy of the ad list, so later adds do not change it; null if no ad list
	 * was ever created.
	 */
	public synchronized PlayerAccount[] getAdEntries(int _idx) {

		if(adList != null) {
			return adList.toArray(emptyAdArray);
		}

		return null;
	}

	/**
	 * Calls the DAO's delete with no where clause and leaves cached accounts in place.
	 */
	public int deleteAllAccounts() {
		synchronized (this) {
			Context lContext = context;
			int res = 0;


			SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(lContext, AVBaseVideoAccount.class);

			if(sqLiteDAO != null) {
				res = sqLiteDAO.delete(AVBaseVideoAccount.class, null);
			}

			return res;
		}
	}
	
	/**
	 * Makes an empty account, caches it under idx and at the end of the list, and sets it as
	 * currentAccount without writing the database. The cache must already be loaded, since both
	 * collections are used without a null check.
	 */
	public synchronized AVBaseVideoAccount createAccount(long idx) {
		
		currentAccount = new AVBaseVideoAccount();
	
		accountsByIdx.put(idx, currentAccount);
		accountList.add(currentAccount);

		return currentAccount;
	}


	/**
	 * Null for a missing list or an out-of-range index, as in getAdEntry.
	 */
	public synchronized SubscriptionAccount getThumbnailEntry(int _idx) {

		if(thumbnailList != null) {

			try {
				return thumbnailList.get(_idx);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Puts account in place of the cached one with the same index and keeps its list position, so
	 * an old entry third in accountList is replaced by a new third entry. With no old entry, the
	 * map gains the account but the list does not.
	 */
	public synchronized void replaceAccount(AVBaseVideoAccount account) {
		if(account!=null) {
			long idx = account.GetIdx();
			
			AVBaseVideoAccount old = null;
			
			if(accountsByIdx!=null) {
				old = accountsByIdx.remove(idx);
				accountsByIdx.put(idx, account);
			}
			
			if(accountList!=null && old!=null) {
				accountList.contains(old);
				// The position is read before removal so that add can put the new account back
				// into the same slot.
				int pos = accountList.indexOf(old);
				
				accountList.remove(old);
				accountList.add(pos, account);
			}						
		}
	}
	
	/**
	 * Empties the collections but keeps them, so getAccount does not reload and returns null until
	 * loadAccounts or getAllAccounts runs.
	 */
	public synchronized void clearCache() {
		if(accountsByIdx!=null) {
			accountsByIdx.clear();
		}
		if(accountList!=null) {
			accountList.clear();
		}
		if(currentAccount!=null) {
			currentAccount = null;
		}
	}

	/**
	 * Array copy of the thumbnail list, or null if it was never created.
	 */
	public synchronized SubscriptionAccount[] getThumbnailEntries(int _idx) {

		if(thumbnailList != null) {
			return thumbnailList.toArray(emptyThumbnailArray);
		}

		return null;
	}

	/**
	 * Null for a missing list or an out-of-range index, as in getAdEntry.
	 */
	public synchronized GuestAccount getChannelEntry(int _idx) {

		if(channelList != null) {

			try {
				return channelList.get(_idx);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Marks the transaction from beginTransaction successful, then in finally ends it and closes
	 * the helper. If the marking step throws, the exception is caught and the transaction ends
	 * unmarked, which rolls it back.
	 */
	public synchronized void commitTransaction() {
		SQLiteOpenHelper sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {
			try {
				sqLiteDAO.getWritableDatabase().setTransactionSuccessful();
			} 
			catch (Exception e) {
				e.getMessage();
			} 
			finally { 
				sqLiteDAO.getWritableDatabase().endTransaction(); 
				sqLiteDAO.close(); 
			}; 
		}
	}

	/**
	 * Discards the cache and rebuilds it from the database on each call, then returns a new array
	 * in the DAO's row order.
	 */
	public synchronized AVBaseVideoAccount[] getAllAccounts() {

		if(accountsByIdx!=null && accountList!=null) {
			accountsByIdx.clear();
			accountsByIdx = null;
			accountList.clear();
			accountList = null;
		}

		loadAccounts();

		return accountList.toArray(emptyAccountArray);
	}
	
	/**
	 * Array copy of the channel list, or null if it was never created.
	 */
	public synchronized GuestAccount[] getChannelEntries(int _idx) {

		if(channelList != null) {
			return channelList.toArray(emptyChannelArray);
		}

		return null;
	}
	
	/**
	 * Unlike the other entry getters, this logs the list size and the requested index when the
	 * lookup fails, then returns null.
	 */
	public synchronized TrialAccount getPlaylistEntry(int _idx) {

		if(playlistList != null) {

			TrialAccount result = null;

			try {
				result = playlistList.get(_idx);
			} catch (Exception e) {
				Log.e("TESTER", "TESTER size:"+playlistList.size()+", "+_idx);
			}
			return result;
		}
		return null;
	}

	public synchronized void flush() {
		// intentionally empty
	}
	
	/**
	 * Resets the cache before reading, so an empty table or missing DAO leaves empty collections,
	 * not null. Rows are copied field by field.
	 */
	public void loadAccounts() {
		synchronized(this) {
			// New collections are made before the DAO is checked, so each call drops all earlier
			// cached objects.
			accountsByIdx = new HashMap<Long, AVBaseVideoAccount>();
			accountList = new LinkedList<AVBaseVideoAccount>();
					
			SQLiteDAO sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

			if(sqLiteDAO != null) {

				if(sqLiteDAO.count(AVBaseVideoAccount.class) <= 0) {
					return ;
				}

				List<AVBaseVideoAccount> oList = sqLiteDAO.get(AVBaseVideoAccount.class);
				AVBaseVideoAccount result=null;
				for(int t1=0;t1<oList.size();t1++) {
					AVBaseVideoAccount account = oList.get(t1);
					// Null rows are skipped.
					if(account==null)
						continue;

					result = new AVBaseVideoAccount();

					result.SetIdx(account.GetIdx());
					result.SetID(account.GetID());
					result.SetName(account.GetName());
					result.SetSource(account.GetSource());
					result.SetThumbnail(account.GetThumbnail());
					result.SetType(account.GetType());
					result.SetUrl(account.GetUrl());
					result.SetDuration(account.GetDuration());

					// A later row with an index already seen replaces the map entry, while the
					// list keeps both.
					accountsByIdx.put(result.GetIdx(), result);
					accountList.add(result);
				}
			}
		}
	}
	
	/**
	 * Array copy of the playlist list, or null if it was never created.
	 */
	public synchronized TrialAccount[] getPlaylistEntries(int _idx) {

		if(playlistList != null) {
			return playlistList.toArray(emptyPlaylistArray);
		}

		return null;
	}

	/**
	 * Empties but keeps the collections, so the next addAdEntry numbers from 0 again.
	 */
	public synchronized void clearAdEntries() {
		if(adSet!=null) {
			adSet.clear();
		}
		if(adList!=null) {
			adList.clear();
		}
	}

	public synchronized void clearThumbnailEntries() {
		if(thumbnailSet!=null) {
			thumbnailSet.clear();
		}
		if(thumbnailList!=null) {
			thumbnailList.clear();
		}
	}

	public synchronized void clearChannelEntries() {
		if(channelSet!=null) {
			channelSet.clear();
		}
		if(channelList!=null) {
			channelList.clear();
		}
	}

	public synchronized void clearPlaylistEntries() {
		if(playlistSet!=null) {
			playlistSet.clear();
		}
		if(playlistList!=null) {
			playlistList.clear();
		}
	}
	
	/**
	 * Releases one reference on the writable database and then closes the helper.
	 */
	public synchronized void closeDatabase() {
		SQLiteOpenHelper sqLiteDAO = SQLiteDAO.getInstance(context, AVBaseVideoAccount.class);

		if(sqLiteDAO != null) {
			SQLiteDatabase db = sqLiteDAO.getWritableDatabase();

			db.releaseReference();

			sqLiteDAO.close();
		}

	}

	/**
	 * The preference store set up in the constructor, typed as SharedPreferences.
	 */
	public SharedPreferences getPreferences() {
		return preferencesHelper;
	}
}

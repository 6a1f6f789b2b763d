/*
 * Hosts the app's four pages in a ViewPager with a matching radio tab bar, and acts as a static
 * hub: other classes read screenWidth, viewPager and the password dialog's views through its
 * static fields. onCreate creates the secret folder if absent, builds the tab and fragment maps,
 * wires the pager and tab listeners, and makes sure a favorites table exists. Back and menu
 * key-ups go to the fragment on the current page. On resume, flags in GlobalState can send the
 * pager back to page 0. Both password dialogs share one set of static views, rebuilt each time a
 * dialog is shown, which the set, unlock and toggle listeners read.
 */
package com.android.MKfilemanager20150120.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.adapter.MainPagerAdapter;
import com.android.MKfilemanager20150120.actions.FavoriteFragment;
import com.android.MKfilemanager20150120.actions.FileBrowserFragment;
import com.android.MKfilemanager20150120.actions.FileListFragment;
import com.android.MKfilemanager20150120.actions.FileSortFragment;
import com.android.MKfilemanager20150120.thumbnail.AesCipherUtil;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MainFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate from the default display and read by CellDiskMarkBarView; it stays 0 until
     * onCreate runs.
     */
    public static int screenWidth ;
    Fragment browserFragment = null;
    private Fragment recentFragment = null;
    Fragment favoriteFragment = null;
    private Fragment toolsFragment = null;
    int selectedTab = 0;
    /**
     * The page shown first; 1 is the FileSortFragment page in fragmentMap.
     */
    int defaultTab = 1;
    /**
     * Set on key down and cleared on key up; pages 1 and 2 get a key-up only when this activity
     * saw the matching key-down.
     */
    private boolean keyPressed = false;
    public static ViewPager viewPager;
    /**
     * Holds both directions in one map, page index to tab id and tab id to page index; this works
     * because R ids lie far above 0 to 3, so the two key sets never clash.
     */
    HashMap tabIdMap = new HashMap();
    /**
     * Page index to fragment, handed to MainPagerAdapter.
     */
    HashMap fragmentMap = new HashMap();
    RadioGroup tabGroup;
    ImageView backgroundImage;
    int savedTab;
    /**
     * Set by SetPasswordListener after a password is saved and cleared in onDestroy.
     */
    public static boolean isUnlocked = false;
    private static boolean keyHandled = false;
	
    /**
     * Rebuilt by each show...Dialog call, so the listeners always read the widgets of the dialog
     * shown last.
     */
    private static View passwordView;
    static EditText passwordEdit;
    static EditText confirmPasswordEdit;
    static CheckBox hidePasswordCheck;
    private static TextView passwordMessage;
    
    /**
     * The activity itself, set in onCreate; the static dialog methods need it and inflater, so
     * calling them before onCreate throws a NullPointerException.
     */
    static Context appContext;
    
    private static LayoutInflater inflater = null;
    
    /**
     * Single shared listener instances reused by every dialog this class shows.
     */
    private static DialogInterface.OnClickListener unlockListener = new LoginConfirmListener();
    
    private static DialogInterface.OnClickListener setPasswordListener = new SetPasswordListener();
    
    private static DialogInterface.OnClickListener cancelListener = new EmptyClickListener();
    
	private static View.OnClickListener toggleVisibilityListener = new ToggleVisibilityListener();
	
	RadioGroup.OnCheckedChangeListener tabCheckListener = new TabRadioCheckedListener(this);
	
	/**
	 * 创建显示设置密码的对话框
	 * @param prompt 提示消息
	 */
	public static void showSetPasswordDialog(int prompt) {
		// A new view is inflated on every call, so the static fields point at the current dialog's
		// widgets; the checkbox listener toggles both password fields.
		passwordView = inflater.inflate(R.layout.pwd_dialog,null);
        passwordMessage = (TextView) passwordView.findViewById(R.id.password_msg);
        passwordEdit =  (EditText)passwordView.findViewById(R.id.secret_password_edit);
        hidePasswordCheck = (CheckBox)passwordView.findViewById(R.id.secret_password_hide);
        confirmPasswordEdit = (EditText)passwordView.findViewById(R.id.confirm_secret_password_edit);
        hidePasswordCheck.setOnClickListener(toggleVisibilityListener);
        // Prompts 1 and 2 set the same message; 0 or any other value leaves the layout's own text.
        // Case 2 falls through to default, which only breaks.
        switch (prompt) {
		case 1:
			passwordMessage.setText("\u8bf7\u8f93\u5165\u4e24\u6b21\u76f8\u540c\u7684\u5bc6\u7801");
			break;
		case 2:		
			passwordMessage.setText("\u8bf7\u8f93\u5165\u4e24\u6b21\u76f8\u540c\u7684\u5bc6\u7801");
		
		default:
			break;
		}
        // setPasswordListener checks the entries on confirm and may call this method again with a
        // new prompt.
        DialogHelper.showAlertDialog(appContext, "\u8bbe\u7f6e\u79c1\u5bc6\u7bb1\u5bc6\u7801", null, passwordView, setPasswordListener, cancelListener);
	}
	
	/**
	 * Same layout as the set-password dialog but with the confirm field hidden; prompts 1 and 2
	 * choose one of two messages, other values keep the layout's text, and confirming goes to
	 * unlockListener.
	 */
	public static void showUnlockDialog(int prompt) {
		passwordView = inflater.inflate(R.layout.pwd_dialog,null);
        passwordMessage = (TextView) passwordView.findViewById(R.id.password_msg);
        passwordEdit =  (EditText)passwordView.findViewById(R.id.secret_password_edit);
        hidePasswordCheck = (CheckBox)passwordView.findViewById(R.id.secret_password_hide);
        confirmPasswordEdit = (EditText)passwordView.findViewById(R.id.confirm_secret_password_edit);
        hidePasswordCheck.setOnClickListener(toggleVisibilityListener);
        confirmPasswordEdit.setVisibility(View.GONE);
        switch (prompt) {
		case 1:
			passwordMessage.setText("\u672a\u8f93\u5165\u5bc6\u7801");
			break;
		case 2:		
			passwordMessage.setText("\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
		default:
			break;
		}
        DialogHelper.showAlertDialog(appContext, "\u79c1\u5bc6\u7bb1\u5bc6\u7801", null, passwordView, unlockListener, cancelListener);
	}

    /**
     * 被密码验证对话框中的确定按钮调用，用以刷新密码箱
     */
    public static void refreshSecretFiles() {
    	// bindListView is static on FileBrowserFragment, so this needs no fragment instance.
    	FileBrowserFragment.bindListView();
    }
    
    private void initTabIds() {
        tabIdMap.put(Integer.valueOf(0), Integer.valueOf(R.id.tab_1));
        tabIdMap.put(Integer.valueOf(1), Integer.valueOf(R.id.tab_2));
        tabIdMap.put(Integer.valueOf(2), Integer.valueOf(R.id.tab_3));
        tabIdMap.put(Integer.valueOf(3), Integer.valueOf(R.id.tab_4));
        // Reverse entries map a tab id back to its page index in the same map.
        tabIdMap.put(Integer.valueOf(R.id.tab_1), Integer.valueOf(0));
        tabIdMap.put(Integer.valueOf(R.id.tab_2), Integer.valueOf(1));
        tabIdMap.put(Integer.valueOf(R.id.tab_3), Integer.valueOf(2));
        tabIdMap.put(Integer.valueOf(R.id.tab_4), Integer.valueOf(3));
    }
    
    /**
     * 初始化各fragment
     */
    private void initFragments() {
        // Each fragment gets this activity. The order here decides page order, and the casts in
        // onKeyUp rely on it: page 0 must be a FileListFragment and page 3 a FileBrowserFragment.
        browserFragment = new FileListFragment(this);
        recentFragment = new FileSortFragment(this);
        favoriteFragment = new FavoriteFragment(this);
        toolsFragment = new FileBrowserFragment(this);
        fragmentMap.put(Integer.valueOf(0), browserFragment);
        fragmentMap.put(Integer.valueOf(1), recentFragment);
		fragmentMap.put(Integer.valueOf(2), favoriteFragment);
		fragmentMap.put(Integer.valueOf(3), toolsFragment);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
    
    boolean forwardTabCheck = true;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
		}
    	
        setTitle(R.string.app_name);
        setContentView(R.layout.fragment_view);
        MainFragmentActivity.appContext = MainFragmentActivity.this;
        MainFragmentActivity.inflater = LayoutInflater.from(appContext);
        // Width in pixels of the default display, read before any view that uses screenWidth is
        // built.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The secret folder, made as page 3 makes it, before a move into it can run from any page.
        File secretDir = new File(GlobalState.targetDirectory);
        // mkdir creates only the last folder; if the parent is missing it returns false and
        // nothing is created.
        if (!secretDir.exists()) {
            secretDir.mkdir();
            new FileOperator(this).chmodRecursive(secretDir);
        }
        // The maps must be filled before the pager adapter is built from fragmentMap.
        initTabIds();
        initFragments();
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().hide();
        tabGroup = (RadioGroup) findViewById(R.id.lyTabTitle);
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
        backgroundImage = (ImageView) findViewById(R.id.iv);
        // ImageView.setAlpha(int) takes 0 to 255, so 50 leaves the background image faint.
        backgroundImage.setAlpha(50);
        viewPager = (ViewPager) findViewById(R.id.fragment_container);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),fragmentMap));
        // The page listener is attached after setCurrentItem, so it gets no callback for the
        // starting page.
        viewPager.setCurrentItem(defaultTab);
        viewPager.setOnPageChangeListener(pageChangeListener);   
        
        try {
            String content = "1";
            String key = "abcdefghigklmnopqrst";
            Log.w("MainFragmentActivity", "----------------------\u5f00\u59cb\u52a0\u5bc6\uff1a" + key);
            String encryptData = AesCipherUtil.encrypt(content,key);
            Log.w("MainFragmentActivity", "----------------------\u52a0\u5bc6\u540e\uff1a" + encryptData);
            Log.w("MainFragmentActivity", "----------------------\u5f00\u59cb\u89e3\u5bc6");
            String decryptData = AesCipherUtil.decrypt(content,encryptData);
            Log.w("MainFragmentActivity", "----------------------\u89e3\u5bc6\u540e\uff1a" + decryptData);
            
		} catch (Exception e) {
			Log.w("MainFragmentActivity", "----------------------\u89e3\u5bc6\u5931\u8d25--------------");
			e.printStackTrace();
		}
        
        // Builds CREATE TABLE fav_files(_id INTEGER PRIMARY KEY,file_path TEXT). On every start
        // after the first the table already exists, execSQL throws and the catch logs it; finally
        // closes the database either way.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("file_path").append(" TEXT");
		String str = mStringBuilder.toString();
		SQLiteDatabase db = openOrCreateDatabase("MKFileManager_fav_database", MODE_PRIVATE, null); 
		try{
			mStringBuilder = new StringBuilder();
			mStringBuilder.append("CREATE TABLE fav_files").append("(_id INTEGER PRIMARY KEY,");
			mStringBuilder.append(str).append(")");
			db.execSQL(mStringBuilder.toString());
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
    
		com.a.a.b.c(appContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate menu via menu xml file
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public void onDestroy() {
        // isUnlocked is static, so without this reset it would carry over into the next instance
        // in the same process.
        MainFragmentActivity.isUnlocked = false;
        GlobalState.activityDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressed = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // For back and menu, super.onKeyUp is not called and true is returned, so the activity's
        // default back handling does not run from here; leaving the page is up to the fragments.
        int currentItem = viewPager.getCurrentItem();
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
            if (currentItem == 0) {
                Log.e("MainFragmentActivity", "onKeyUp()");
                ((FileListFragment)browserFragment).handleKeyUp(keyCode, event);
            }
            // Pages 1 and 2 also need keyPressed, so a key-up whose key-down went elsewhere, such
            // as to a dialog, is ignored by them; pages 0 and 3 always get it.
            if (currentItem == 1) {
                if (keyPressed) {
                    ((FileSortFragment)recentFragment).handleKeyUp(keyCode, event);
                }
            }
            if (currentItem == 2) {
                if (keyPressed) {
                    ((FavoriteFragment)favoriteFragment).handleKey(keyCode, event);
                }
            }
            if (currentItem == 3) {
                ((FileBrowserFragment)toolsFragment).handleKey(keyCode, event);
            }
            
            // Reset so the next key-up needs its own key-down.
            keyPressed = false;
            keyHandled = true;
            handled = keyHandled;
            break;
        default:
            handled = super.onKeyUp(keyCode, event);
            handled = true;
            break;
        }
        return handled;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        com.a.a.b.a(this);
        com.a.a.b.b("MainScreen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.a.a.b.b(this);
        com.a.a.b.a("MainScreen");
        // At most one flag is consumed per resume. The list page is selected and the flag is
        // exchanged for the one that page 0 reads when it resumes.
        if(GlobalState.returnToListTab){
        	viewPager.setCurrentItem(0);
             GlobalState.returnToListTab = false;
             GlobalState.navigateBack = true;
       }else if(GlobalState.reopenListTab){
       		viewPager.setCurrentItem(0);
       		GlobalState.reopenListTab = false;
        	GlobalState.showPasteToolbar = true;
       }
        
    }
}

/*
 * A horizontally paged emoticon picker. setGrid fills the layout with one four-column GridView per
 * page of FaceUtil.faceNames, and onLayout places the grids side by side, so each page is one
 * child width of scroll. Horizontal drags beyond the touch slop are intercepted and followed with
 * scrollBy. On release the view either flings to the neighbouring page or snaps to the nearest one
 * through the Scroller, which computeScroll steps each frame. Tapping a face inserts its name at
 * the cursor of the EditText given to setEdt.
 */
package com.fentetix.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fentetix.utility.FaceUtil;

 public class FaceLayout extends LinearLayout {
  /**
   * This is a float so the division in setGrid is done in floating point. It has the same value as
   * FaceAdapter.SIZE, and that field decides how many names each grid actually receives.
   */
  public static final float PAGE_SIZE=11;
  /**
   * This counter is changed only by a fling in onTouchEvent and passed to pageListener. Unlike
   * mCurScreen, snapToDestination and setToScreen do not update it.
   */
  private int page=0; 
  private int mDefaultScreen=0; 
  /**
   * Index of the page the view is scrolled to or animating toward. onMeasure re-applies it, and
   * the fling checks in onTouchEvent read it.
   */
  private int mCurScreen; 
  private Scroller mScroller;  
  /**
   * Minimum release speed, in pixels per second as computed in onTouchEvent, that turns a drag
   * into a page change.
   */
  private static final int SNAP_VELOCITY = 600;  
  private VelocityTracker mVelocityTracker;  
  private static final int TOUCH_STATE_REST = 0;  
  private static final int TOUCH_STATE_SCROLLING = 1;  
  /**
   * Becomes SCROLLING once a drag passes mTouchSlop, or on a down that lands while the Scroller is
   * still running. From then on onInterceptTouchEvent takes the gesture away from the grids.
   */
  private int mTouchState = TOUCH_STATE_REST;  
  private float mLastMotionX;  
  private float mLastMotionY; 
  private int mTouchSlop; 
  private int PageCount;  
  private EditText editMail;
  
 
  
  /**
   * Nothing in this class assigns this field, so it stays 0 and setGrid adds all PageCount grids.
   */
  private int loadedPages;  
 
  private PageListener pageListener;  
  
  @SuppressLint("NewApi")
  public FaceLayout(Context context, AttributeSet attrs,int defStyle){
    super(context, attrs, defStyle);
    if(mScroller==null){
    // Only the two attribute-taking constructors create the Scroller, read the touch slop and
    // build the grids through init(context).
    mScroller = new Scroller(context);  
    mCurScreen = mDefaultScreen;  
    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  
    init(context);
    }
  }
  public FaceLayout(Context context, AttributeSet attrs){
    super(context, attrs);
    if(mScroller==null){
    mScroller = new Scroller(context);  
    mCurScreen = mDefaultScreen;  
    mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();  
    init(context);
    }
  }
  public FaceLayout(Context context){
    super(context);
  }
 
  @Override  
  public void computeScroll() {  
   // While the animation started in snapToScreen runs, each pass scrolls to its current offset and
   // posts another redraw. That redraw calls computeScroll again until the Scroller reports it has
   // finished.
   if (mScroller.computeScrollOffset()) {  
    scrollTo(mScroller.getCurrX(), mScroller.getCurrY());  
    postInvalidate();  
   }  
  } 
 
  public int getCurScreen() {  
   return mCurScreen;  
  } 
  public int getPage(){
   return page;
  }
 
  /**
   * Same as init(Context) except that the View is handed to findViews, whose body is empty.
   */
  public void init(Activity activity,View veiwTopBar){  
   findViews(activity,veiwTopBar);  
   setGrid(activity);  
  }   
  public void init(Context context){  
	   findViews(context,null);  
	   setGrid(context);  
	  } 
  
  private void findViews(Context context,View view){ 
   
  } 
 
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
   final int action = ev.getAction();  
   // Once a drag is under way, every later move is intercepted without rechecking the slop.
   if((action==MotionEvent.ACTION_MOVE)&&(mTouchState!=TOUCH_STATE_REST)){  
    return true;  
   }  
   final float x=ev.getX();  
   final float y=ev.getY();  
   switch(action){  
   case MotionEvent.ACTION_DOWN:  
    mLastMotionX=x;  
    mLastMotionY=y;  
    // A down that arrives during a snap animation starts in the scrolling state, so the layout
    // captures the touch instead of the grid underneath.
    mTouchState=mScroller.isFinished()?TOUCH_STATE_REST:TOUCH_STATE_SCROLLING;  
    break;  
   case MotionEvent.ACTION_MOVE:  
    // Only horizontal distance is compared; mLastMotionY is recorded but never read. Example: with
    // a slop of 16 px, a 20 px sideways move is intercepted.
    final int xDiff=(int)Math.abs(mLastMotionX-x);  
    if(xDiff>mTouchSlop){  
     mTouchState=TOUCH_STATE_SCROLLING;  
    }  
    break;  
   case MotionEvent.ACTION_CANCEL:  
   case MotionEvent.ACTION_UP:  
    mTouchState=TOUCH_STATE_REST;  
    break;  
   }  
   
   return mTouchState!=TOUCH_STATE_REST;  
  }
 
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Places visible children left to right at their measured widths and skips GONE ones. Because
    // every grid is measured with this view's width spec, page n begins at n * width.
    int childLeft = 0;    final int count = getChildCount();    for (int i=0; i<count; i++) {        final View childView = getChildAt(i);        if (childView.getVisibility() != View.GONE) {            final int childWidth = childView.getMeasuredWidth();            childView.layout(childLeft, 0,                   childLeft+childWidth, childView.getMeasuredHeight());            childLeft += childWidth;        }    }    
  }
 
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
   
   super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
 
   final int width = MeasureSpec.getSize(widthMeasureSpec);  
   final int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
   final int heightMode = MeasureSpec.getMode(heightMeasureSpec);   
   if (heightMode != MeasureSpec.EXACTLY) {   
   } 
  
   final int count = getChildCount();  
   for (int i = 0; i < count; i++) {  
    // Each child gets this layout's own specs, which makes every grid as wide as the view.
    getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);  
   }  
  
   // Keeps the current page aligned after each measure. Example: width 480 and mCurScreen 2 give
   // scrollX 960.
   scrollTo(mCurScreen * width, 0);  
  }
 
  /* 
   * 触屏的滑动效果 (non-Javadoc) 
   * @see android.view.ViewGroup#onTouchEvent(android.view.MotionEvent) 
   */  
  public boolean onTouchEvent(MotionEvent event) {  
   // One tracker is obtained per gesture and recycled on ACTION_UP.
   if (mVelocityTracker == null) {  
    mVelocityTracker = VelocityTracker.obtain();  
   }  
   mVelocityTracker.addMovement(event);  
   final int action = event.getAction();  
   final float x = event.getX();  
   switch (action) {  
   case MotionEvent.ACTION_DOWN:  
    if (!mScroller.isFinished()) {  
     mScroller.abortAnimation();  
    }  
    mLastMotionX = x;  
    break;  
   case MotionEvent.ACTION_MOVE:  
    // deltaX is positive when the finger moves left, which scrolls the content toward the next
    // page.
    final int deltaX = (int) (mLastMotionX - x);  
    mLastMotionX = x;  
    scrollBy(deltaX, 0);  
    break;  
   case MotionEvent.ACTION_UP:  
    final VelocityTracker velocityTracker = mVelocityTracker;  
    // The argument 1000 yields pixels per second. Positive velocity is a rightward swipe, which
    // goes to the previous page; negative goes to the next.
    velocityTracker.computeCurrentVelocity(1000);  
    int velocityX = (int) velocityTracker.getXVelocity();  
    if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {  
     snapToScreen(mCurScreen - 1);  
     page=page-1;
     // pageListener must already be set. setGrid installs an empty one, so this holds after init
     // has run.
     pageListener.page(page);
    } else if (velocityX < -SNAP_VELOCITY  
      && mCurScreen < getChildCount() - 1) {  
     snapToScreen(mCurScreen + 1);  
     page=page+1;
     pageListener.page(page);
    } else {  
     // A slow release settles on whichever page covers the centre of the view.
     snapToDestination();  
    }  
    if (mVelocityTracker != null) {  
     mVelocityTracker.recycle();  
     mVelocityTracker = null;  
    }  
    mTouchState = TOUCH_STATE_REST;  
    break;  
   case MotionEvent.ACTION_CANCEL:  
    mTouchState = TOUCH_STATE_REST;  
   }  
   return true;  
  }
  
  public void snapToDestination() {  
   final int screenWidth = getWidth();  
   // Rounds to the nearest page. With width 480, scrollX 700 gives (700+240)/480 = 1, and scrollX
   // 730 gives 2.
   final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;  
   snapToScreen(destScreen);  
  }  
 
  public void snapToScreen(int whichScreen) { 
   // Clamps the target to 0 through childCount - 1.
   whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));  
   if (getScrollX() != (whichScreen * getWidth())) {  
 
    final int delta = whichScreen * getWidth() - getScrollX();  
    // The animation lasts twice the distance in milliseconds, so a 300 px move takes 600 ms. If no
    // movement is needed, mCurScreen is left unchanged.
    mScroller.startScroll(getScrollX(), 0, delta, 0,   
      Math.abs(delta) * 2);   
    mCurScreen = whichScreen;  
    invalidate(); 
   }  
  }  
 
  /**
   * Jumps to the page at once, with no animation and no listener call.
   */
  public void setToScreen(int whichScreen) {   
   whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));   
   mCurScreen = whichScreen;   
   scrollTo(whichScreen * getWidth(), 0);      
  }  
  public void setEdt(EditText editMail){
   this.editMail=editMail;
  }
  
  /*
   * 设置表情点击监听，并设置和调整界面
   */
  
  public AdapterView.OnItemClickListener gridListener=new AdapterView.OnItemClickListener(){
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   
         if (editMail != null) { 
          // The adapter item is the face name string supplied by FaceAdapter.
          String faceName = (String) parent.getAdapter().getItem(position);            
          String text = editMail.getText().toString(); 
          int index = editMail.getSelectionStart(); 
          System.err.println("index = "+index);
           
          StringBuilder sb = new StringBuilder(text); 
          sb.insert(index, faceName); 
             
          editMail.setText(sb.toString()); 
          // This runs after setText, so it works on the text that already contains the inserted
          // name.
          FaceUtil.getTextView(getContext(), editMail, null, 0.7f);
          // Puts the cursor just after the inserted name. If the text is now shorter than that
          // position, the cursor goes to the end, so setSelection never gets an index past the
          // text length.
          if(index + faceName.length() <= editMail.getText().length()){
            editMail.setSelection(index + faceName.length()); 
          }else{
           editMail.setSelection(editMail.getText().length()); 
             
          } // 将光标定位到正常位置（加上表情后的新位置） 
         } 
         
    }; }; 
 
    public void setGrid(Context context){  
    
    // Replaces any earlier listener with an empty one, so a real listener has to be set after
    // init.
    setPageListener(new PageListener(){  
     public void page(int page){  
      
     }  
    });  
     
    int gridNumColumns=4;  
    int gridHorizontalSpacing=8;  
    int gridVerticalSpacing=22;  
      
   
    // Ceiling division: 25 names give 2 + 1 = 3 pages, and 22 names give 2.
    PageCount=(int)(FaceUtil.faceNames.length/PAGE_SIZE)+(FaceUtil.faceNames.length%PAGE_SIZE==0? 0:1);  
    for(int i=0;i<PageCount-loadedPages;i++){  
     GridView grid=new GridView(context);  
     FaceAdapter adapter=new FaceAdapter(context,i);  

     grid.setAdapter(adapter);  
      
     grid.setNumColumns(gridNumColumns);  
     grid.setHorizontalSpacing(gridHorizontalSpacing);  
     grid.setVerticalSpacing(gridVerticalSpacing);  
     grid.setSelector(android.R.color.transparent);  
     grid.setBackgroundColor(0xe9ecf0);  
     grid.setOnItemClickListener(gridListener);  
     grid.setPadding(0, 20, 0, 0);  
     addView(grid); 
    }   
 
    
   } 
   public void setPageListener(PageListener pageListener){ //PageListener是页面监听器，用于对FaceLayout左右滑动时对FaceLayout的界面处理  
      this.pageListener = pageListener;    
    } 
   
    /**
     * Receives the new page counter after each fling.
     */
    public static interface PageListener{  
     public void page(int page);  
    } 
	

 }

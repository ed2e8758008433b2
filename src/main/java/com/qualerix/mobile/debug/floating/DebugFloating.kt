/*
 * Shows a draggable overlay badge with the current app environment name, and opens the debug index
 * route when it is tapped. A single instance is created through getOrCreate, and its constructor
 * calls register, which passes the instance to FloatWindowManager's overlay-permission check.
 * attachView then gets the WindowManager, inflates the layout, builds the overlay layout params,
 * installs the touch and click handlers, adds the view and shows it, in that order because each
 * step reads fields set by the earlier ones. The touch listener and the click listener share the
 * moved flag, so a drag does not also count as a tap.
 */
package com.qualerix.mobile.debug.floating

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qualerix.mobile.debug.R
import com.qualerix.mobile.debug.floatwindow.FloatWindowManager
import com.qualerix.mobile.lib.base.util.DisplayUtils
import com.qualerix.mobile.lib.base.util.LogUtils
import com.qualerix.mobile.lib.xbase.config.EnvProvider
import com.qualerix.mobile.lib.xbase.router.Router

/**
 * @file DebugFloating
 */
class DebugFloating private constructor(private val context: Context) {

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    private var textView: TextView? = null

    /**
     * Display size in pixels, read in initLayoutParams and used as the bounds when clamping a
     * drag.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Last raw pointer position; each ACTION_MOVE shifts the window by the change from this point
     * and then updates it.
     */
    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()
    /**
     * Set during ACTION_MOVE once the finger is more than 10 pixels from the down point, and read
     * by onClick to ignore the tap that ends that drag; each ACTION_DOWN resets it.
     */
    private var moved: Boolean = false
    private var downTouchX: Float = 0.toFloat()
    private var downTouchY: Float = 0.toFloat()

    init {
        LogUtils.debug("Create the DebugFloating object.")
        register()
    }

    companion object{

        @Volatile
        private var instance: DebugFloating? = null

        fun getInstance(): DebugFloating? {
            return instance
        }

        /**
         * Double-checked locking on the volatile instance; only the first caller's context is
         * kept, and later contexts are ignored.
         */
        fun getOrCreate(context: Context): DebugFloating {
            LogUtils.debug("init DebugFloating")
            if (getInstance() == null) {
                synchronized(DebugFloating::class.java) {
                    if (getInstance() == null) {
                        // The constructor runs register before storeInstance, so getInstance still
                        // returns null while register executes.
                        storeInstance(DebugFloating(context))
                    }
                }
            }
            return getInstance()!!
        }

        private fun storeInstance(floating: DebugFloating) {
            instance = floating
        }
    }

    fun register() {
        FloatWindowManager.getInstance().checkOverlayPermission(context, this)
    }

    fun attachView() {
        // Any exception in setup or addView is only printed, which leaves the badge unattached
        // while the fields set so far stay assigned.
        try {
            initWindowManager()
            initView()
            initLayoutParams()
            initDrag()
            windowManager!!.addView(rootView, layoutParams)
            show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun initWindowManager() {
        LogUtils.debug("initWindowManager")
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    private fun initView() {
        LogUtils.debug("initView")
        rootView = LayoutInflater.from(context).inflate(R.layout.debug_layout_floatinglayer, null)
        textView = rootView!!.findViewById(R.id.debug_text)
    }

    private fun initLayoutParams() {
        LogUtils.debug("initWindowManager")
        screenWidth = context.resources.displayMetrics.widthPixels
        screenHeight = context.resources.displayMetrics.heightPixels

        val type: Int
        // TYPE_APPLICATION_OVERLAY is the overlay window type required from Android O on, and
        // earlier versions use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }
        // The two flags are distinct bits, so adding them equals or-ing them; the window takes no
        // key focus and may extend past the screen edges.
        val flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE + WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type, flag, PixelFormat.TRANSLUCENT)
        layoutParams?.gravity = Gravity.START or Gravity.TOP
        // Starts 20 dp left of the horizontal center at the top edge; for example, 1080 px wide at
        // 3 px per dp gives x = 540 - 60 = 480.
        layoutParams?.x = DisplayUtils.getScreenWidth() / 2 - DisplayUtils.dpToPx(20f)
        layoutParams?.y = DisplayUtils.dpToPx(0f)
    }

    private fun initDrag() {
        LogUtils.debug("initDrag")
        rootView!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {

                    MotionEvent.ACTION_DOWN -> {
                        lastTouchX = event.rawX
                        lastTouchY = event.rawY
                        downTouchX = event.rawX
                        downTouchY = event.rawY
                        moved = false
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val moveX = event.rawX - lastTouchX
                        val moveY = event.rawY - lastTouchY

                        layoutParams?.x = layoutParams?.x?.plus(moveX.toInt())!!
                        layoutParams?.y = layoutParams?.y?.plus(moveY.toInt())!!

                        lastTouchX = event.rawX
                        lastTouchY = event.rawY

                        // Clamps x to 0..screenWidth - width and y to 0..screenHeight - twice the
                        // height; for example, screenHeight 2000 with a 60 px tall view caps y at
                        // 1880.
                        if (layoutParams?.x!! < 0) {
                            layoutParams?.x = 0
                        }
                        if (layoutParams?.x!! > screenWidth - rootView!!.width) {
                            layoutParams?.x = screenWidth - rootView!!.width
                        }
                        if (layoutParams?.y!! < 0) {
                            layoutParams?.y = 0
                        }
                        if (layoutParams?.y!! > screenHeight - rootView!!.height * 2) {
                            layoutParams?.y = screenHeight - rootView!!.height * 2
                        }
                        windowManager!!.updateViewLayout(rootView, layoutParams)

                        // A drag in any direction suppresses the following click
                        if (Math.abs(event.rawX - downTouchX) > 10 || Math.abs(event.rawY - downTouchY) > 10) {
                            // Distance is measured from the down point, not from the last move: a
                            // down at rawX 100 followed by rawX 115 marks a drag, while 105 does
                            // not.
                            moved = true
                        }
                    }
                }

                // Returning false lets the view's own touch handling run as well, and that
                // handling delivers the click to the click listener below.
                return false
            }
        })

        rootView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (moved) return
                Router.RouteBuilder(context, "qualerix://debug/index")
                    .start()
                // Hides the badge after opening the debug index, and a later show makes it visible
                // again.
                hide()
            }

        })
    }

    fun show() {
        LogUtils.debug("show DebugFloating")
        // Nothing to show until attachView() ran (it doesn't without the overlay permission).
        rootView?.visibility = View.VISIBLE
        // The label is refreshed with the current env uppercased on every show, so a changed
        // environment appears the next time the badge is shown.
        textView?.text = EnvProvider.getAppEnv().env.uppercase()
    }

    fun hide() {
        LogUtils.debug("hide DebugFloating")
        // Unlike show, this assumes attachView has inflated rootView, and calling it earlier
        // throws NullPointerException.
        rootView!!.visibility = View.GONE
    }
}

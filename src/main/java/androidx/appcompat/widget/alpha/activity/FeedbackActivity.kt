/*
 * Hosts a feedback form where the user picks reasons, types text and attaches photos, then hands
 * everything to a page helper for sending. The caller starts it through startFeedback, which
 * stores the listener in a shared companion field and passes theme, reasons, helper class and
 * initial images as extras. The helper class is instantiated by reflection and decides the theme,
 * hints, button state, submission and finishing. New photos come through a dialog that opens the
 * camera or a picker, and each result is size-checked on a background thread before it joins
 * imageUris, the list the photo adapter shows. Every input change calls refreshSubmitState, and a
 * completed submission finishes the screen at the next onStop.
 */
package androidx.appcompat.widget.alpha.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import feedback.model.FeedbackPageHelper
import feedback.model.PhotoAdapter
import feedback.model.ReasonAdapter
import feedback.model.ReasonType
import com.seltavio.dalnolor.R
import feedback.dialog.OptionsDialog
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType as FeedbackButtonState
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType as FeedbackFinishType
import feedback3.FeedbackListener
import provider.AuthorityHelper
import feedback.IconResources
import util.BaseClickListener
import feedback2.FeedbackHelper.FeedbackUtils
import com.google.android.flexbox.FlexDirection
import java.io.File
import kotlin.concurrent.thread

/**
 * Reads its configuration lazily from the launching intent, so the extras set in startFeedback
 * must be present before any lazy property is first used.
 */
class FeedbackActivity : AppCompatActivity() {

    companion object {
        /**
         * Static, so it outlives any one instance: startFeedback sets it before the launch,
         * finishFeedback clears it, and onCreate ends the screen with EXCEPTION when it is null.
         */
        private var feedbackListener: FeedbackListener? = null

        /**
         * Starts as IconResources.defaultIcon and is overwritten with the helper's getHeaderIcon
         * value each time the user submits; only this class can write it.
         */
        var resultCode: Int = IconResources.defaultIcon
            private set

        fun setFeedbackListener(listener: FeedbackListener?) {
            feedbackListener = listener
        }

        /**
         * Registers the listener and launches the form with request code 601; the reasons and
         * photo URIs travel as serializable extras, and the helper class needs a public
         * no-argument constructor or the base FeedbackPageHelper is used instead.
         */
        fun startFeedback(
            activity: Activity,
            isDark: Boolean,
            reasonList: ArrayList<ReasonType>,
            feedbackPageConfigAdapterClazz: Class<out FeedbackPageHelper>,
            listener: FeedbackListener,
            list: ArrayList<Uri>?
        ) {
            setFeedbackListener(listener)
            activity.startActivityForResult(
                Intent(activity, FeedbackActivity::class.java).apply {
                    putExtra("isDark", isDark)
                    putExtra("reasonList", reasonList)
                    putExtra("adapter", feedbackPageConfigAdapterClazz)
                    putExtra("picUriList", list)
                },
                601
            )
        }
    }

    /**
     * The same list reference is handed to imageAdapter, so code here mutates it and then notifies
     * the adapter.
     */
    private val imageUris = ArrayList<Uri>()
    /**
     * Index of the photo the next camera or gallery result replaces, or -1 to append; it is only
     * assigned through updateEditIndex.
     */
    private var editIndex = -1
    /**
     * Output URI of the latest camera launch; it is kept in the saved state because the activity
     * can be recreated while the camera app is in front, and onActivityResult reads it for codes
     * 1001 and 1003.
     */
    private var takePhotoUri: Uri? = null

    /**
     * Set when the helper's submit callback runs; onStop then finishes with SEND.
     */
    private var submitPending = false

    /**
     * Instantiates the class from the adapter extra by reflection; a missing no-arg constructor, a
     * throwing constructor or a class that is not a FeedbackPageHelper all fall back to the base
     * helper.
     */
    private val pageConfig: FeedbackPageHelper by lazy {
        val clazz = intent.getSerializableExtra("adapter") as Class<*>
        val instance = try {
            clazz.getConstructor().newInstance() as? FeedbackPageHelper
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
        instance ?: FeedbackPageHelper()
    }

    private val isDarkMode by lazy { intent.getBooleanExtra("isDark", false) }
    private val isLayoutEnabled by lazy { FeedbackUtils.isLayoutEnabled(this) }
    private val isLargeScreen by lazy { FeedbackUtils.isLargeScreen(this) }

    /**
     * Computed on every read from the two cached flags: true only when layout is enabled on a
     * screen that is not large, and it selects the layout file, adapter modes and item spacing.
     */
    private val isSingleColumn
        get() = isLayoutEnabled && !isLargeScreen

    private val inputReason by lazy { findViewById<EditText>(R.id.input)!! }
    private val submitButton by lazy { findViewById<TextView>(R.id.submit)!! }
    private val tipView by lazy { findViewById<TextView>(R.id.tip)!! }

    private val reasonRecycler by lazy { findViewById<RecyclerView>(R.id.reason_list)!! }

    /**
     * Built from the reasonList extra; its change callback keeps the submit button in step with
     * the reason selection.
     */
    private val reasonAdapter by lazy {
        ReasonAdapter(
            isSingleColumn,
            intent.getSerializableExtra("reasonList") as ArrayList<ReasonType>
        ) {
            refreshSubmitState()
        }
    }

    private val imageRecycler by lazy { findViewById<RecyclerView>(R.id.photo_list)!! }

    /**
     * Gets the helper's maximum photo count and the activity-owned imageUris list; taps on tiles
     * come back through ImageActionListener.
     */
    private val imageAdapter by lazy {
        PhotoAdapter(
            this,
            isDarkMode,
            isSingleColumn,
            imageUris,
            pageConfig.getMaxPhotoCount(this),
            pageConfig,
            ImageActionListener(this)
        )
    }

    /**
     * Lets the listener substitute a wrapped context before any resource is loaded; without a
     * listener the given context is used unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            feedbackListener?.wrapContext(newBase) ?: newBase
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper returns the theme resource id here; it is applied before super.onCreate and
        // setContentView so the layout inflates with it, and the same id is read again below for
        // colors.
        val themeId = pageConfig.getFooterIcon(this, isDarkMode)
        setTheme(themeId)

        super.onCreate(savedInstanceState)

        // Initial photos come from the extra only on first creation; after recreation
        // onRestoreInstanceState restores uriList instead, so the photos are not added twice.
        if (savedInstanceState == null) {
            try {
                intent.getSerializableExtra("picUriList")
                    ?.let { imageUris.addAll(it as ArrayList<Uri>) }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        setContentView(
            if (isSingleColumn) R.layout.single_column else R.layout.standard
        )

        // Fallback navigation bar color when photo upload is not allowed: dark gray below Android
        // 8.0, transparent from then on.
        val defaultColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            Color.DKGRAY else Color.TRANSPARENT

        try {
            // Index 2 of this attribute array is navigationBarColor, used for the navigation bar
            // when photo upload is allowed; a failed theme lookup only skips the edge-to-edge
            // setup.
            val attrs = obtainStyledAttributes(
                themeId,
                intArrayOf(
                    R.attr.colorPrimary,
                    R.attr.colorAccent,
                    android.R.attr.navigationBarColor
                )
            )

            enableEdgeToEdge(
                if (isDarkMode) SystemBarStyle.dark(Color.TRANSPARENT)
                else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                if (isDarkMode) SystemBarStyle.dark(
                    if (pageConfig.isPhotoUploadAllowed(this)) attrs.getColor(2, 0) else defaultColor
                ) else SystemBarStyle.light(
                    Color.TRANSPARENT,
                    if (pageConfig.isPhotoUploadAllowed(this)) attrs.getColor(2, 0) else defaultColor
                )
            )
            attrs.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // With the window drawn edge to edge, the root is padded by the combined system bar,
        // keyboard and cutout insets so the form stays clear of them; the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.root)!!) { v, insets ->
            val inset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.ime()
                        or WindowInsetsCompat.Type.displayCutout()
            )

            v.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            Log.e("devlog", "FeedbackActivity insets bottom = ${inset.bottom} top = ${inset.top}")
            insets
        }

        submitPending = false

        setupInput()
        setupReasonList()

        setupImageList()

        // Runs once all inputs are set up so the tip and button start in the state matching any
        // preloaded photos.
        refreshSubmitState()
        // Without a listener nothing can receive the outcome, so the screen finishes as EXCEPTION
        // before the submit and back handlers are attached.
        if (feedbackListener == null) {
            finishFeedback(false, FeedbackFinishType.EXCEPTION)
            return
        }

        submitButton.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(v: View) {
                submitFeedback()
            }
        })

        findViewById<TextView>(R.id.title)!!.text =
            pageConfig.getTextHint(this)

        findViewById<ImageView>(R.id.back)!!.setOnClickListener {
            finishFeedback(false, FeedbackFinishType.BACK_BUTTON)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Reason selection, photo list and pending camera URI are saved here and read back only in
        // onRestoreInstanceState.
        outState.putSerializable("reasonStateList", reasonAdapter.reasons)
        outState.putSerializable("uriList", imageUris)

        takePhotoUri?.let {
            outState.putParcelable("takePhotoUri", it)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Each restored value is cast inside its own try, so a bad entry loses only that part of
        // the state; the button state is refreshed once at the end.
        savedInstanceState.getSerializable("reasonStateList")?.let {
            try {
                reasonAdapter.reasons = it as ArrayList<ReasonType>
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        savedInstanceState.getSerializable("uriList")?.let {
            try {
                imageAdapter.setPhotoUris(it as ArrayList<Uri>)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        savedInstanceState.getParcelable<Uri>("takePhotoUri")?.let {
            takePhotoUri = it
        }

        refreshSubmitState()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key and the toolbar back arrow both go through finishFeedback without
        // feedback and differ only in the finish type reported.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishFeedback(false, FeedbackFinishType.BACK_ON_KEY_DOWN)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 40 is the camera permission request
        if (requestCode != 40) return

        // An empty result array, which an interrupted request can produce, is ignored.
        if (grantResults.size != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The relaunch passes the index stored before the permission prompt, so a camera
                // shot taken afterwards still replaces the chosen image.
                launchCamera(editIndex)
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // Reached when the permission is denied and the system would show no rationale, as
                // after a permanent denial; the listener gets code 4 and the app settings screen
                // is opened.
                feedbackListener?.onResult(4)
                FeedbackUtils.openAppSettings(this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            // 1001/1003: camera, 1002/1004: gallery; 1003/1004 replace the image at editIndex
            val selectedUri = when (requestCode) {
                1001, 1003 -> takePhotoUri
                1002, 1004 -> data?.data
                else -> null
            }

            // Nothing happens for a null URI, as when the camera launch failed and takePhotoUri
            // stayed null or the picker returned no data.
            selectedUri?.let { uri ->
                val isReplace =
                    (requestCode == 1003 || requestCode == 1004)
                        && editIndex in imageUris.indices

                // For a replacement the size check runs on a copy without the old photo, so it is
                // not counted. Example: three photos and editIndex 1 give a base of photos 0 and 2
                // plus the new URI; an append checks all three plus the new one.
                val base =
                    if (isReplace) ArrayList(imageUris) else imageUris

                if (isReplace) base.removeAt(editIndex)

                processImagesAsync(base, uri) { ok ->
                    if (ok) {
                        if (isReplace) {
                            // editIndex is checked again on the UI thread because the list can
                            // change while the background check runs; if the index is gone the
                            // photo is appended.
                            if (editIndex in imageUris.indices)
                                imageUris[editIndex] = uri
                            else imageUris.add(uri)
                        } else {
                            imageUris.add(uri)
                        }

                        imageAdapter.notifyDataSetChanged()
                        refreshSubmitState()
                    } else {
                        // The "20" in the message matches the 20 MB limit passed in
                        // compressInBackground.
                        Toast.makeText(
                            this,
                            getString(R.string.image_too_large, "20"),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            // A cancelled or failed result clears the replacement target so a later add does not
            // overwrite a photo.
            updateEditIndex(-1)
        }
    }

    override fun onStop() {
        super.onStop()

        if (submitPending) {
            // The flag is cleared before finishing so a later onStop cannot finish again; this is
            // the only path that reports SEND and sets result 602.
            submitPending = false
            finishFeedback(true, FeedbackFinishType.SEND)
        }
    }

    /**
     * Checks only whether the manifest declares CAMERA, not whether it is granted; a lookup
     * failure counts as not declared.
     */
    private fun hasCameraPermission(): Boolean {
        try {
            val perms = packageManager
                .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions

            if (perms != null && perms.contains(
                    Manifest.permission.CAMERA
                )
            ) {
                Log.d("feedback", "has declare CAMERA permission in AndroidManifest.")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("feedback", "no CAMERA permission in AndroidManifest.")
        return false
    }

    private fun launchCamera(index: Int) {
        // The target is stored first so it survives the permission round trip; when
        // requestPermission returns true the method stops, and request code 40 brings control back
        // here from onRequestPermissionsResult.
        updateEditIndex(index)

        if (hasCameraPermission() && FeedbackUtils
                .requestPermission(
                    this, Manifest.permission.CAMERA,
                    40
                )
        ) return

        val authority = AuthorityHelper.getAuthority(this)

        var uri: Uri? = null
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The photo goes to a new time-stamped JPEG in the cache directory, exposed through
            // the provider authority; the ClipData and both grant flags let the camera app write
            // to that URI.
            val file =
                File(FeedbackUtils.getImageCacheDir(this), "${System.currentTimeMillis()}.jpg")
            uri = FeedbackUtils.getProviderUri(this, authority, file)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.clipData = ClipData.newRawUri("", uri)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FeedbackUtils.getProviderUri(this, authority, file)
            )
            try {
                feedbackListener?.onResult(2)
                // Calling updateEditIndex again with the same index gives the same answer: 1003 to
                // replace, 1001 to append. Example: with two photos, index 1 gives 1003 and -1
                // gives 1001.
                startActivityForResult(
                    intent,
                    if (updateEditIndex(index)) 1003
                    else 1001
                )
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Stored after the attempt; if the URI could not be built it stays null and a later result
        // for 1001 or 1003 is ignored.
        takePhotoUri = uri
    }

    private fun launchGallery(index: Int) {
        try {
            // Uses the media picker when some app resolves ACTION_PICK for images, otherwise the
            // document opener limited to openable items.
            val intent = if (canPickImage(this)) Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            else
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE) }
            intent.type = "image/* video/*"
            feedbackListener?.onResult(3)
            // Same index rule as the camera: 1004 replaces, 1002 appends.
            @Suppress("DEPRECATION")
            startActivityForResult(
                intent,
                if (updateEditIndex(index)) 1004
                else 1002
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Example: with three photos, index 2 stores 2 and returns true; index 3 or -1 stores -1 and
     * returns false.
     */
    private fun updateEditIndex(index: Int): Boolean {
        val valid = index in imageUris.indices
        editIndex = if (!valid) -1 else index
        return valid
    }

    private fun submitFeedback() {
        // Does nothing without a listener. The helper receives the current reasons, photos and
        // input field, and its completion callback only marks the submit as pending, leaving the
        // finish to onStop.
        feedbackListener?.let { listener ->
            resultCode = pageConfig.getHeaderIcon(this, isDarkMode)
            pageConfig.submitFeedback(
                this,
                reasonAdapter.reasonItems,
                imageUris,
                inputReason,
                listener
            ) {
                submitPending = true
            }
        }
    }

    private fun removeImage(index: Int) {
        // Out-of-range indexes are ignored.
        if (index !in imageUris.indices) return
        imageUris.removeAt(index)
        imageAdapter.notifyDataSetChanged()
        refreshSubmitState()
    }

    private fun refreshSubmitState() {
        // The helper decides from reasons, photos and text: GONE hides both views, VISIBLE_NOCLICK
        // shows only the tip and VISIBLE shows only the button.
        when (pageConfig.resolveSendButtonState(
            this,
            reasonAdapter.reasonItems,
            imageUris,
            inputReason
        )) {
            FeedbackButtonState.GONE -> {
                tipView.visibility = View.GONE
                submitButton.visibility = View.GONE
            }

            FeedbackButtonState.VISIBLE_NOCLICK -> {
                tipView.visibility = View.VISIBLE
                submitButton.visibility = View.GONE
            }

            FeedbackButtonState.VISIBLE -> {
                tipView.visibility = View.GONE
                submitButton.visibility = View.VISIBLE
            }
        }
    }

    private fun canPickImage(context: Context): Boolean {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        // Counts only default-category matches, the same filter startActivity applies to implicit
        // intents.
        return context.packageManager
            .queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            ).isNotEmpty()
    }

    private fun setupInput() {
        inputReason.hint = pageConfig.getFormattedMinLengthHint(this)
        // Every text edit re-evaluates the button, so the helper's rules on the text take effect
        // as the user types.
        inputReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }
        })
    }

    private fun setupImageList() {
        // A three-column grid whose vertical scrolling is allowed only when layout is enabled.
        val layoutManager =
            object : GridLayoutManager(
                this,
                3,
                RecyclerView.VERTICAL,
                false
            ) {
                override fun canScrollVertically() = isLayoutEnabled
            }

        if (isSingleColumn) {
            val imageRecyclerLayoutParams =
                imageRecycler.layoutParams as ConstraintLayout.LayoutParams
            // In the single-column layout the start constraint is cleared; -1 is
            // ConstraintLayout's unset value.
            imageRecyclerLayoutParams.startToStart = -1
            imageRecycler.layoutParams = imageRecyclerLayoutParams
        }

        imageRecycler.layoutManager = layoutManager

        imageRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val layoutPadding =
                resources.getDimension(R.dimen.item_spacing).toInt()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // In single column every item gets left spacing; in the grid, columns 1 and 2 get
                // it on the left for large enabled layouts and on the right otherwise, and rows
                // after the first get top spacing. Example: index 4 is column 1 of row 2, so it
                // gets side and top spacing; index 0 gets none.
                val index = parent.getChildAdapterPosition(view)
                if (isSingleColumn) {
                    outRect.left = layoutPadding
                } else if (index % 3 > 0) {
                    if (isLayoutEnabled && isLargeScreen)
                        outRect.left = layoutPadding
                    else
                        outRect.right = layoutPadding
                }
                if (index >= 3) {
                    outRect.top = layoutPadding
                }
            }
        })

        imageRecycler.adapter = imageAdapter
    }

    private fun setupReasonList() {
        // Reasons flow as rows in a flexbox when isTextRequired is true, otherwise as a plain
        // vertical list.
        reasonRecycler.layoutManager = if (pageConfig.isTextRequired(this)) {
            FlexboxLayoutManager(this).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = if (isSingleColumn) 1 else 0
            }
        } else {
            LinearLayoutManager(this)
        }

        reasonRecycler?.adapter = reasonAdapter
        // Request another layout pass once the list is attached.
        reasonRecycler?.post { reasonRecycler.requestLayout() }
    }

    /**
     * The size check reads image data, so it runs on a new thread and its answer is posted back to
     * the UI thread.
     */
    private fun processImagesAsync(
        list: ArrayList<Uri>,
        uri: Uri,
        l: (Boolean) -> Unit
    ) {
        thread {
            compressInBackground(list, uri, l)
        }
    }

    private fun compressInBackground(
        list: ArrayList<Uri>,
        uri: Uri,
        l: (Boolean) -> Unit
    ) {

        // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, checked for the list together with the
        // new URI.
        val ok = FeedbackUtils.isSizeUnderLimit(this, list, uri, 20 * 1024 * 1024)

        runOnUiThread {
            l.invoke(ok)
        }
    }

    private fun showPhotoDialog(hasPhoto: Boolean, index: Int) {
        // The keyboard is hidden before the dialog opens. The three options map to camera, remove
        // and gallery for the same index, and index -1 from the add tile makes camera and gallery
        // append.
        FeedbackUtils.hideKeyboard(this, inputReason)

        OptionsDialog.create(
            this,
            hasPhoto,
            object : OptionsDialog.OptionListener {
                override fun onFirstSelected() {
                    launchCamera(index)
                }

                override fun onSecondSelected() {
                    removeImage(index)
                }

                override fun onThirdSelected() {
                    launchGallery(index)
                }
            }).show()
    }

    /**
     * Routes adapter taps back to the activity: the add tile opens the dialog without a target, a
     * photo tile opens it with its index, and the remove control deletes directly.
     */
    private class ImageActionListener(
        private val activity: FeedbackActivity
    ) : PhotoAdapter.PhotoActionListener {

        override fun onAddClick() {
            activity.showPhotoDialog(false, -1)
        }

        override fun onPhotoClick(index: Int) {
            activity.showPhotoDialog(true, index)
        }

        override fun onRemoveClick(index: Int) {
            activity.removeImage(index)
        }
    }

    fun finishFeedback(
        hasFeedback: Boolean,
        finishType: FeedbackFinishType
    ) {
        // Result 602 is set only when feedback was sent. The shared listener is cleared before the
        // helper is called, so later callbacks in this instance find none; closing the screen is
        // left to the helper's finishFeedback.
        if (hasFeedback) {
            setResult(602)
        }
        feedbackListener = null
        pageConfig.finishFeedback(this, finishType)
    }
}

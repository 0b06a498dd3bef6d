/*
 * Shows a searchable list of phone regions, grouped by initial, in a dialog, and reports the
 * tapped region's code to a host listener. newInstance packs the current region, the selected
 * region and the sizes into arguments. onCreateDialog picks a bottom sheet or a plain dialog by
 * screen width, onActivityCreated sizes and animates whichever was chosen, and onViewCreated wires
 * up the list, the search field and the ways to close. RegionLoader builds the sorted regions, and
 * RegionAdapter groups them and rebuilds a flat list from the current query on every lookup. A row
 * tap passes the region code to the listener and then closes through dismissWithAnimation, the
 * same exit the dimmer uses.
 */
package account.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation.AnimationInterpolators
import com.android.billingclient.api.ScreenHelpers
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.internal.DpPath
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.util.Region
import com.sellerex.id.view.FastScroll
import com.sellerex.id.view.LabelProvider
import com.sellerex.id.view.TouchInterceptingFrameLayout
import app.bind.DensityConstants
import app.bind.ViewBorders
import app.ui.ImageUtils
import app.ui.SpannableHelper
import app.ui.runAfterLayout
import app.icons.IconDrawableBuilder
import app.icons.PathIcon
import sound.SoundPlayer
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.roundToInt
import com.google.android.material.R as MaterialR

class RegionListDialogFragment : AppCompatDialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach; while it is null, a row tap only plays its sound
     * and the dialog stays open.
     */
    var listener: RegionSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wide layouts get a plain dialog with the full theme and narrow ones get a bottom sheet.
        // setStyle runs before each dialog is built because the constructor reads theme.
        return if (ScreenHelpers.isWideLayout(resources)) {
            setStyle(STYLE_NORMAL, R.style.SupercellIdTheme)
            BackPressDialog(this, context!!, theme)
        } else {
            setStyle(STYLE_NORMAL, R.style.SupercellIdBottomSheetDialogTheme)
            val d = BottomSheetDialog(context!!, theme)
            d.setOnShowListener(BottomSheetShowListener(d))
            d
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        when (val dialog = dialog) {
            is BottomSheetDialog -> {
                arguments?.run {
                    // The height comes from newInstance; with no arguments the sheet keeps the
                    // height from its layout.
                    val height = getInt("height")
                    view?.layoutParams?.height = height
                }
                // Turning off fitsSystemWindows on the Material container and coordinator stops
                // them from padding the sheet for the system bars.
                dialog.findViewById<FrameLayout?>(MaterialR.id.container)?.fitsSystemWindows = false
                dialog.findViewById<CoordinatorLayout?>(MaterialR.id.coordinator)?.fitsSystemWindows = false
                // On tablet-sized screens the sheet takes the passed width and is pinned to the
                // top right corner instead of spanning the bottom.
                if (resources.getBoolean(R.bool.isSortOfATablet)) {
                    dialog.findViewById<FrameLayout?>(MaterialR.id.design_bottom_sheet)?.run {
                        arguments?.run {
                            val width = getInt("width")
                            layoutParams?.width = width
                        }
                        (layoutParams as? CoordinatorLayout.LayoutParams)?.gravity = Gravity.TOP or Gravity.RIGHT
                    }
                }
            }
            else -> {
                arguments?.run {
                    val width = getInt("width")

                    // The panel width is capped by a dimension: a passed width of 900 px with a
                    // 600 px cap gives 600 px.
                    val maxWidth = resources.getDimensionPixelSize(R.dimen.region_code_dialog_max_width)

                    view?.findViewById<LinearLayout?>(R.id.container)?.run {
                        layoutParams?.width = min(width, maxWidth)
                    }
                }


                // Both entrance animations wait for layout so that sizes are known. Each checks
                // isAdded because the fragment may be gone by the time the callback runs.
                view?.findViewById<View?>(R.id.dimmer)?.let { dimmer ->
                    dimmer.runAfterLayout {
                        if (isAdded) {
                            dimmer.animate()
                                    .setDuration(300)
                                    .setInterpolator(AnimationInterpolators.easeOut)
                                    .alpha(1.0f)
                                    .start()
                        }
                    }
                }
                view?.findViewById<LinearLayout?>(R.id.container)?.let { container ->
                    container.runAfterLayout {
                        if (isAdded) {
                            container.run {
                                // The panel starts shifted by its own width, to the right, or to
                                // the left in right-to-left layouts, and then slides to 0 over 300
                                // ms alongside the dimmer fade.
                                translationX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                    -container.width.toFloat()
                                } else {
                                    container.width.toFloat()
                                }
                                alpha = 1.0f

                                animate()
                                        .setDuration(300)
                                        .setInterpolator(AnimationInterpolators.easeOut)
                                        .translationX(0f)
                                        .start()
                            }
                        }
                    }
                }
            }
        }

        dialog?.window?.run {
            // Status bar translucency is only cleared from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            activity?.let { activity ->
                if (ScreenHelpers.isFullScreen(activity)) {
                    addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = parentFragment
        // The parent fragment takes priority over the activity. Whichever is chosen must implement
        // RegionSelectedListener, or the cast throws ClassCastException.
        listener = if (parent != null) parent as RegionSelectedListener else context as RegionSelectedListener
    }

    fun dismissWithAnimation() {
        // Without a dimmer view the fade is skipped and dismiss() runs at once. With one,
        // dismissAllowingStateLoss() waits for the 150 ms fade to end.
        view?.findViewById<View?>(R.id.dimmer)?.let { dimmer ->
            dimmer.animate()
                    .setDuration(150)
                    .setInterpolator(AnimationInterpolators.easeOut)
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissAllowingStateLoss()
                        }
                    })
                    .start()
        } ?: dismiss()

        // The panel slides back out by its width in the reading direction while the dimmer fades,
        // so both run over the same 150 ms.
        view?.findViewById<LinearLayout?>(R.id.container)?.let { container ->
            container.runAfterLayout {
                if (isAdded) {
                    container.animate()
                            .setDuration(150)
                            .setInterpolator(AnimationInterpolators.easeOut)
                            .translationX(if (container.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                -container.width.toFloat()
                            } else {
                                container.width.toFloat()
                            })
                            .start()
                }
            }
        }
    }

    override fun onDetach() {
        // After this, row taps find no listener and only play their sound.
        listener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View?>(R.id.dimmer)?.setOnClickListener {
            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.CANCEL_BUTTON_01)
            dismissWithAnimation()
        }

        // The view's own click sound is turned off so that only the cancel effect plays.
        requireView().findViewById<View?>(R.id.dimmer)?.isSoundEffectsEnabled = false

        // Any touch inside the interceptor hides the keyboard first.
        requireView().findViewById<TouchInterceptingFrameLayout>(R.id.touchInterceptor).touchInterceptor = { _, _ ->
            hideKeyboard()
            false
        }

        requireView().findViewById<RecyclerView>(R.id.list).apply {
            setHasFixedSize(true)

            // With no selectedRegion argument, the check mark goes to the code "us". A null
            // currentRegion leaves out the current-location group.
            val adapter = RegionAdapter(arguments?.getString("currentRegion"), arguments?.getString("selectedRegion") ?: "us")

            layoutManager = LinearLayoutManager(this@RegionListDialogFragment.context)
            this.adapter = adapter

            requireView().findViewById<FastScroll>(R.id.fastscroll).recyclerView = this

            val stickyTitle = requireView().findViewById<View?>(R.id.region_header_title_sticky) as TextView
            // Position shared with the listener, starts out unset
            val stickyHeaderPosition = Ref.IntRef().apply { element = -1 }

            // The sticky title view, the adapter and the shared position are handed to the scroll
            // listener together, so all three state the same header.
            addOnScrollListener(StickyHeaderScrollListener(stickyTitle, adapter, stickyHeaderPosition))
        }

        // Magnifying glass shown at the start of the search field
        val searchIcon = context?.let { context ->
            val size = 16 * DensityConstants.density
            val path = Path()
            // The lens is a circle centred at 6.5,6.5 with radius 5.25, and the handle runs from
            // 9.5,9.5 to 15,15. The glyph therefore fits the 16 by 16 box that the icon size and
            // bounds use.
            path.addOval(RectF(1.25f, 1.25f, 11.75f, 11.75f), Path.Direction.CCW)
            DpPath.moveTo(path, 9.5f, 9.5f)
            DpPath.lineTo(path, 15, 15)
            DpPath.scaleByDensity(path)
            val paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                // The stroke scales with density as well: 2.5 px at density 1 and 7.5 px at
                // density 3.
                strokeWidth = DensityConstants.density * 2.5f
            }
            PathIcon("MagnifyingGlass", size, size, IconDrawableBuilder.build(context, R.color.gray60, paint, path, paint))
        }

        // setCompoundDrawablesRelative draws at the bounds the drawable already has, so they must
        // be set first. At density 2 they are 32 by 32 px.
        searchIcon?.setBounds(Rect(
                0,
                0,
                (DensityConstants.density * 16).roundToInt(),
                (16 * DensityConstants.density).roundToInt()
        ))

        requireView().findViewById<EditText>(R.id.searchField).runAfterLayout {
            requireView().findViewById<EditText>(R.id.searchField).setCompoundDrawablesRelative(searchIcon, null, null, null)
        }

        requireView().findViewById<EditText>(R.id.searchField).run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // buildItems reads query again on every call, so setting it and calling
                    // notifyDataSetChanged is enough to filter the list. A full refresh is used
                    // because the count and every position can change.
                    s.toString().run {
                        (requireView().findViewById<RecyclerView>(R.id.list).adapter as? RegionAdapter)?.query = this
                        (requireView().findViewById<RecyclerView>(R.id.list).adapter as? RegionAdapter)?.notifyDataSetChanged()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })

            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    hideKeyboard()
                }
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling with back or a touch outside gets the same sound as a tap on the dimmer.
        SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.CANCEL_BUTTON_01)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_region_list_dialog, container, false)
    }

    interface RegionSelectedListener {
        fun onRegionSelected(regionCode: String)
    }

    /**
     * SelectedRegionItem is a RegionItem and CurrentLocationItem is a RegionHeaderItem, so the
     * adapter binds them as ordinary rows and headers. Only getLabel and buildItems tell them
     * apart.
     */
    sealed class RegionListItem {
        open class RegionItem(val region: Region) : RegionListItem()
        class SelectedRegionItem(region: Region) : RegionItem(region)

        open class RegionHeaderItem(val title: String) : RegionListItem()
        class CurrentLocationItem(title: String) : RegionHeaderItem(title)
    }

    inner class RegionAdapter(currentRegion: String?, val selectedRegion: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LabelProvider {
        /**
         * Loaded on first use, so the remote configuration is read the first time the list asks
         * for items.
         */
        private val regions by lazy { RegionLoader() }
        private val items by lazy {
            // The current region is shown only if its code is among the loaded regions. Otherwise
            // the list starts with the first letter group.
            val currentRegion = currentRegion?.let { code -> regions.find { it.code == code } }

            (currentRegion?.let {
                // A missing localized title falls back to an empty header text.
                val title = SupercellId.getSharedServices().localAssets.getString("region_selection_current_location") ?: ""
                listOf(Pair<RegionListItem, List<RegionListItem>>(RegionListItem.CurrentLocationItem(title), listOf(RegionListItem.SelectedRegionItem(it))))
            } ?: emptyList()) + regions
                    .groupBy { it.getInitial() }
                    .map { group ->
                        Pair<RegionListItem, List<RegionListItem>>(RegionListItem.RegionHeaderItem(group.key), group.value.map { RegionListItem.RegionItem(it) })
                    }
        }

        /**
         * Search text set by the field's watcher; an empty value shows the full grouped list.
         */
        var query: String = ""

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType) {
                0 -> {
                    val item = getItem(position) as RegionListItem.RegionHeaderItem
                    val headerHolder = holder as HeaderViewHolder
                    headerHolder.title.text = item.title
                }
                1 -> {
                    val item = getItem(position) as RegionListItem.RegionItem
                    val regionHolder = holder as RegionViewHolder

                    context?.let { context ->
                        regionHolder.nameAndCountryCode.text = with(SpannableHelper) { SpannableStringBuilder().apply {
                            appendText(item.region.name.orEmpty(), ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            append("   ")

                            // \u202A and \u202C make the country code lay out left-to-right.
                            appendText("\u202A(+${item.region.countryCode})\u202C", ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray60)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } }

                        // The flag drawable and its drop shadow are applied inside the asset
                        // callback rather than directly during binding.
                        SupercellId.getSharedServices().localAssets.loadDrawable("regionFlags.png") { source, _ ->
                            regionHolder.flag.setImageDrawable(ImageUtils.createFlagDrawable(
                                    item.region.code,
                                    source, resources))

                            ViewBorders.addDropShadow(regionHolder.flag,
                                    ContextCompat.getColor(context, R.color.blackTranslucent11),
                                    3 * DensityConstants.density,
                                    2 * DensityConstants.density,
                                    3 * DensityConstants.density)
                        }
                    }

                    // INVISIBLE keeps the check mark's space, so names line up whether or not a
                    // row is selected. Matching is by code, so both the current-location row and
                    // the same region in its letter group show the mark.
                    regionHolder.selected.visibility = if (item.region.code == selectedRegion) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Type 0 is any header, including the current-location title, and type 1 is any
                // region row, as getItemViewType assigns them.
                0 -> HeaderViewHolder(LayoutInflater.from(parent.context), parent)
                1 -> RegionViewHolder(LayoutInflater.from(parent.context), parent)
                else -> throw IllegalArgumentException("Unknown view type $viewType")
            }
        }

        /**
         * Builds a new flat list from the cached groups on every call, so getItemCount,
         * getItemViewType and getItem each make a full pass. Without a query, each header is
         * followed by its rows. With a query, headers and the current-location group are dropped,
         * and only rows whose name contains the query, ignoring case, remain. For the query "an",
         * a letter group holding Canada and Cuba contributes only Canada.
         */
        fun buildItems() = mutableListOf<RegionListItem>().apply {
            items.also { items ->
                if (query.isEmpty()) {
                    /**
                     * Add headers and items for each sub-section of the list.
                     */
                    items.forEach { group ->
                        addAll(listOf(group.first) + group.second)
                    }
                } else {
                    /**
                     * When filtering we don't add any headings
                     */
                    items.forEach { group ->
                        addAll(when (group.first) {
                            is RegionListItem.CurrentLocationItem -> emptyList()
                            else -> group.second
                                    .filter { (it as RegionListItem.RegionItem).region.name.orEmpty().contains(query, true) }
                                    .ifEmpty { emptyList() }
                        })
                    }
                }
            }
        }

        override fun getItemCount() = buildItems().size

        override fun getItemViewType(position: Int) = when (getItem(position)) {
            is RegionListItem.RegionHeaderItem -> 0
            else -> 1
        }

        /**
         * Rows in the current-location group give no label. Other headers give their title, and
         * other rows give their initial, which matches the header of their group.
         */
        override fun getLabel(position: Int): String? = when (val item = getItem(position)) {
            is RegionListItem.CurrentLocationItem -> null
            is RegionListItem.SelectedRegionItem -> null
            is RegionListItem.RegionHeaderItem -> item.title
            is RegionListItem.RegionItem -> item.region.getInitial()
        }

        /**
         * Positions index the list for the current query, so the same position names a different
         * item before and after a search.
         */
        fun getItem(position: Int) = buildItems()[position]
    }

    class HeaderViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_header, parent, false)) {
        val title: TextView = itemView.findViewById(R.id.region_header_title)
    }

    inner class RegionViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup

    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_item, parent, false)) {
        val nameAndCountryCode: TextView = itemView.findViewById(R.id.region_name_and_country_code)

        val selected: ImageView = itemView.findViewById(R.id.region_selected)
        val flag: ImageView = itemView.findViewById(R.id.region_flag)

        init {
            // The position is read at tap time from the adapter attached to the list, so it
            // follows the current filter. The dialog closes whenever a listener is set, even if
            // the tapped item is not a region.
            itemView.setOnClickListener {
                SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.BUTTON_01)

                listener?.let { listener ->
                    val item = (requireView().findViewById<RecyclerView>(R.id.list).adapter as? RegionAdapter)?.getItem(adapterPosition)
                    (item as? RegionListItem.RegionItem)?.let {
                        listener.onRegionSelected(it.region.code)
                    }

                    dismissWithAnimation()
                }
            }
            // Turned off so that only the BUTTON_01 effect plays on a tap.
            itemView.isSoundEffectsEnabled = false
        }
    }

    /**
     * Uses the window token of the fragment's view; with no view, nothing happens.
     */
    private fun hideKeyboard() {
        view?.let { view ->
            view.context?.let { context ->
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    companion object {
        /**
         * width and height are read in onActivityCreated, and the two region codes in
         * onViewCreated. selectedRegion decides which rows get the check mark, and currentRegion
         * decides the top group.
         */
        fun newInstance(currentRegion: String?, selectedRegion: String, width: Int, height: Int): RegionListDialogFragment {
            return RegionListDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("currentRegion", currentRegion)
                    putString("selectedRegion", selectedRegion)
                    putInt("width", width)
                    putInt("height", height)
                }
            }
        }
    }
}

/**
 * Region codes come from a remote configuration string list, and a missing or empty list gives no
 * regions at all. Otherwise only codes that libphonenumber supports are kept, and intersect also
 * drops duplicates.
 */
private fun RegionLoader() = (SupercellId.getRemoteConfiguration().getStringList(16)?.run {
    if (isEmpty()) {
        emptyList()
    } else {
        PhoneNumberUtil.getInstance().supportedRegions.intersect(this).toList()
    }
} ?: emptyList<String>())
        .map {
            // Each code becomes a Region holding its country name in the configured locale, the
            // code itself and its calling code, so "US" gets 1. The list is then sorted with the
            // configured collator.
            Region(Locale("", it).getDisplayCountry(SupercellId.getSharedServices().config.locale), it, PhoneNumberUtil.getInstance().getCountryCodeForRegion(it))
        }.sortedWith(RegionComparator(SupercellId.getSharedServices().config.collator))

package indicator

/**
 * What a page indicator draws: how many pages, which one is selected and how far the pager has
 * slid towards the next, the two colours and sizes of the marks, their gap, style and direction.
 */
class IndicatorOptions {
    /** 0 horizontal, 1 vertical, 3 reversed. */
    var orientation = 0
    /** 3 draws rounded bars, any other value circles. */
    var indicatorStyle = 0
    /** 4 moves the selected mark smoothly with the scroll, any other value jumps to the page. */
    var slideMode = 0
    var pageSize = 0
    var currentPosition = 0
    var slideProgress = 0f
    var normalColor = 0x33000000
    var checkedColor = 0xFF000000.toInt()
    var normalSliderWidth = 0f
    var checkedSliderWidth = 0f
    var sliderHeight = 0f
    var sliderGap = 0f
    var radius = -1f
}

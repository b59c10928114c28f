/*
 * Mutable holder for an idea's detail texts, all starting empty.
 */
package com.dorbero.invest.ui.ideas.details

class IdeaDetailItem() {
    var title = ""
    var date = ""
    var fullDesc = ""
    var fullDescHtml = ""
}

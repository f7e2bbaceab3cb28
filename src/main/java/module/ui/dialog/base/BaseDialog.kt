package module.ui.dialog.base

/** A dialog description built from its header and body parts (CalendarFormatUtil.addDialog). */
class BaseDialog(val header: DialogParams.Header, val body: DialogParams.Body)

class DialogParams {
    class Header
    class Body
}

class DialogState

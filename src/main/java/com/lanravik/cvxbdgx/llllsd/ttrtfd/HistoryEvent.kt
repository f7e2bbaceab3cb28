package com.lanravik.cvxbdgx.llllsd.ttrtfd

/**
 * description： 历史上的今天事件
 */
class HistoryEvent constructor(var id: Int = 0, var title: String = "", var mYear: Int = 0,
                               var mMonth: Int = 0, var mDay: Int = 0, var mIncident: String = "")

package com.dorbero.invest.ui.market.initView

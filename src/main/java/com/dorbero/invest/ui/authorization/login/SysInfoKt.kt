package com.dorbero.invest.ui.authorization.login

package com.solnerix.basekmmcore

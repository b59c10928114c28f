package unnamed

import androidx.appcompat.app.AppCompatActivity

typealias t8 = AppCompatActivity

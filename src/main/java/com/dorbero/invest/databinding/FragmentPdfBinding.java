/*
 * Binds the fragment_pdf layout, a FrameLayout root wrapping a PDFView. inflate and bind share one
 * path: inflate builds the tree, then bind finds the PDFView and either returns the binding or
 * throws naming the absent id.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class FragmentPdfBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final PDFView pdfView;

    private FragmentPdfBinding(FrameLayout rootView, PDFView pdfView) {
        this.rootView = rootView;
        this.pdfView = pdfView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentPdfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params; attachToParent true needs a non-null parent,
        // since the add is done below.
        View root = inflater.inflate(R.layout.fragment_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPdfBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pdfView;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }
            // Reached only when the PDFView was found.
            return new FragmentPdfBinding((FrameLayout) rootView, pdfView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

document.body.setAttribute("data-script", "geladen");

{
 "list": [
  {
   "japanese": "手伝ってください",
   "chinese": "请帮帮我",
   "url": "http://www.service.example/oral/21_1.mp3"
  },
  {
   "japanese": "窓を開けてもいいですか",
   "chinese": "可以开窗吗",
   "url": "http://www.service.example/oral/21_2.mp3"
  },
  {
   "japanese": "ちょっと待ってください",
   "chinese": "请等一下",
   "url": "http://www.service.example/oral/21_3.mp3"
  }
 ]
}